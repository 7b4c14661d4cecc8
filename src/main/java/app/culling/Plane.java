/*
 * A plane kept as a unit normal and a distance, so that normal·p + distance = 0 for each point p
 * on it.
 */
package app.culling;

import java.io.Serializable;

import com.badlogic.gdx.math.Vector3;

public class Plane implements Serializable {
	private static final long serialVersionUID = -1240652082930747866L;
	public final Vector3 normal = new Vector3();
	public float distance = 0;
	public Plane(Vector3 normal, float d) {
		this.normal.set(normal).nor();
		this.distance = d;
	}
	public void set(Vector3 point1, Vector3 point2, Vector3 point3) {
		// normal = (p1 − p2) × (p2 − p3), normalized; swapping two points flips it, and the
		// distance then places p1 on the plane.
		normal.set(point1).sub(point2).crs(point2.x - point3.x, point2.y - point3.y, point2.z - point3.z).nor();
		distance = -point1.dot(normal);
	}
	public String toString() {
		return normal.toString() + ", " + distance;
	}
}
