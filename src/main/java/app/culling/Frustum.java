/*
 * Holds the six planes and eight corners of a view volume, which update rebuilds from a matrix.
 * The corners of the -1..1 cube are stored once as flat x,y,z triples. Each update copies them,
 * transforms all eight through the matrix with a perspective divide, and builds each plane from
 * three of the resulting corners.
 */
package app.culling;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;

public class Frustum {
  protected final static Vector3[] unitCorners;
  static {
    unitCorners = new Vector3[] {
      new Vector3(-1, -1, -1),
      new Vector3( 1, -1, -1),
      new Vector3( 1,  1, -1),
      new Vector3(-1,  1, -1),

      new Vector3(-1, -1, 1),
      new Vector3( 1, -1, 1),
      new Vector3( 1,  1, 1),
      new Vector3(-1,  1, 1)
    };
  }
  protected final static float[] unitCoords;
  static {
    // 8 corners × 3 = 24 floats, laid out as x,y,z for each corner in unitCorners order.
    unitCoords = new float[unitCorners.length * 3];
    int i = 0;
    for (Vector3 c : unitCorners) {
      unitCoords[i++] = c.x;
      unitCoords[i++] = c.y;
      unitCoords[i++] = c.z;
    }
  }
  public final Plane[] planes = new Plane[6];
  public final Vector3[] corners = new Vector3[]
  {
    new Vector3(),
    new Vector3(),
    new Vector3(),
    new Vector3(),
    new Vector3(),
    new Vector3(),
    new Vector3(),
    new Vector3()
  };
  protected final float[] projectedCoords = new float[unitCoords.length];
  public Frustum(){
    for (int i = 0; i < planes.length; i++)
      planes[i] = new Plane(new Vector3(), 0f);
  }
  public void update(Matrix4 combined)
  {
    // prj overwrites its input, so it works on a copy; without the copy, unitCoords would be
    // transformed again on every call.
    System.arraycopy(unitCoords, 0, projectedCoords, 0, unitCoords.length);
    Matrix4.prj(combined.val, projectedCoords, 0, 8, 3);
    int i = 0;
    for (Vector3 c : corners) {
      c.x = projectedCoords[i++];
      c.y = projectedCoords[i++];
      c.z = projectedCoords[i++];
    }
    // Corners 0-3 come from z = -1 and corners 4-7 from z = 1. The order of each plane's three
    // points decides which way its normal faces.
    planes[0].set(corners[1], corners[0], corners[2]); // near
    planes[1].set(corners[4], corners[5], corners[7]); // far
    planes[2].set(corners[0], corners[4], corners[3]); // left
    planes[3].set(corners[5], corners[1], corners[6]); // right
    planes[4].set(corners[2], corners[3], corners[6]); // top
    planes[5].set(corners[4], corners[0], corners[1]); // bottom   
  }
}
