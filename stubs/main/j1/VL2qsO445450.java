package j1;

/**
 * Stand-in for the post-processing library's CRT screen filter (the library is not served): its
 * effect flags and colour modes.
 */
public class VL2qsO445450 {
    /**
     * The effects; jC621 is each one's bit.
     */
    public enum Yk447 {
        TweakContrast(1), Tint(2), Scanlines(4), PhosphorVibrance(8);

        public final int jC621;

        Yk447(int bit) {
            jC621 = bit;
        }
    }

    /**
     * The colour modes.
     */
    public enum DIe4DXN449 {
        ChromaticAberrations
    }
}
