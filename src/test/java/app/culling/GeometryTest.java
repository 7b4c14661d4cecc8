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
        plane.set(p1, p2, p3);

        assertEquals(0f, plane.normal.x, 1e-6f);
        assertEquals(0f, plane.normal.y, 1e-6f);
        assertEquals(1f, plane.normal.z, 1e-6f);
        assertEquals(-5f, plane.distance, 1e-6f);

        // The same as libGDX's own plane for points in no special position.
        Vector3 a = new Vector3(1, 2, 3), b = new Vector3(-4, 0, 2), c = new Vector3(2, -3, 7);
        plane.set(a, b, c);
        com.badlogic.gdx.math.Plane reference = new com.badlogic.gdx.math.Plane(a, b, c);
        assertEquals(reference.normal.x, plane.normal.x, 1e-5f);
        assertEquals(reference.normal.y, plane.normal.y, 1e-5f);
        assertEquals(reference.normal.z, plane.normal.z, 1e-5f);
        assertEquals(reference.d, plane.distance, 1e-4f);
    }

    @Test
    public void trigTableWrapsAnyWholeDegree() {
        assertEquals(0.5f, TrigTable.sin(30), 1e-6f);
        assertEquals(0.5f, TrigTable.cos(60), 1e-6f);
        assertEquals(1f, TrigTable.sin(90 + 720), 1e-6f);
        assertEquals(TrigTable.sin(270), TrigTable.sin(-90), 0f);
        assertEquals(-1f, TrigTable.cos(180 - 360 * 3), 1e-6f);
        assertEquals(TrigTable.cos(45), TrigTable.sin(45), 1e-6f);
    }
}
