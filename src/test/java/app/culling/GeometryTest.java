/*
 * Checks Plane.set against three points on the plane z = 5, expecting the unit normal (0, 0, 1)
 * and the distance -5.
 */
package app.culling;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.math.Vector3;

import org.junit.Test;

public class GeometryTest {

    @Test
    public void aPlaneThroughThreePointsHasTheirCrossProductAsNormal() {
        Vector3 p1 = new Vector3(0, 0, 5);
        Vector3 p2 = new Vector3(1, 0, 5);
        Vector3 p3 = new Vector3(0, 1, 5);
        Plane plane = new Plane(new Vector3(), 0);
        // The normal is (p2 - p1) x (p3 - p1) = (1, 0, 0) x (0, 1, 0) = (0, 0, 1), which is
        // already unit length.
        plane.set(p1, p2, p3);

        assertEquals(0f, plane.normal.x, 1e-6f);
        assertEquals(0f, plane.normal.y, 1e-6f);
        assertEquals(1f, plane.normal.z, 1e-6f);
        // The distance is the negative of normal · p1, which is (0, 0, 1) · (0, 0, 5) = 5, so it
        // is -5.
        assertEquals(-5f, plane.distance, 1e-6f);
    }
}
