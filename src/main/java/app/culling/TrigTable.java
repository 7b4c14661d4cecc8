/*
 * Whole-degree sine and cosine from one table built when the class loads.
 */
package app.culling;

/**
 * Sine and cosine of whole degrees from a table. Any int is accepted: the angle is wrapped into
 * 0..359 first, so -90 and 270 give the same values.
 */
public final class TrigTable {
    private static final float[] SIN = new float[360];
    static {
        for (int i = 0; i < 360; i++) {
            SIN[i] = (float) Math.sin(Math.toRadians(i));
        }
    }

    private TrigTable() {
    }

    public static float sin(int degrees) {
        // Java's % keeps the sign: -90 % 360 is -90, plus 360 is 270, % 360 stays 270.
        return SIN[((degrees % 360) + 360) % 360];
    }

    public static float cos(int degrees) {
        return sin(degrees + 90);
    }
}
