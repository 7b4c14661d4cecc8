package i1;

import h1.Effect;

/**
 * Stand-in for the post-processing library's CRT monitor effect (the library is not served); it
 * keeps its settings and changes nothing.
 */
public class Yk447 extends Effect {
    private final int width;
    private final int height;
    private final int effects;
    private final j1.VL2qsO445450.DIe4DXN449 mode;
    private final j1.Yk447 combine = new j1.Yk447();
    private float time;

    public Yk447(int width, int height, boolean barrelDistortion, boolean performBlur, j1.VL2qsO445450.DIe4DXN449 mode, int effects) {
        this.width = width;
        this.height = height;
        this.mode = mode;
        this.effects = effects;
    }

    /**
     * The pass that combines the effect with the scene.
     */
    public j1.Yk447 uCO6643() {
        return combine;
    }

    /**
     * Sets the time that animates the scanlines, in seconds.
     */
    public void lCl647(float time) {
        this.time = time;
    }
}
