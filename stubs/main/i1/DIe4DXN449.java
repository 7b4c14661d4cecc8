package i1;

import h1.Effect;

/**
 * Stand-in for the post-processing library's vignette effect (the library is not served); it
 * keeps its settings and changes nothing.
 */
public class DIe4DXN449 extends Effect {
    private final int width;
    private final int height;
    private final boolean controlSaturation;
    private float intensity;

    public DIe4DXN449(int width, int height, boolean controlSaturation) {
        this.width = width;
        this.height = height;
        this.controlSaturation = controlSaturation;
    }

    /**
     * Sets the vignette intensity.
     */
    public void uCO6643(float intensity) {
        this.intensity = intensity;
    }
}
