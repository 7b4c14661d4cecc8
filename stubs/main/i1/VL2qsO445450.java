package i1;

import h1.Effect;

/**
 * Stand-in for the post-processing library's zoom effect (the library is not served); it keeps
 * its settings and changes nothing.
 */
public class VL2qsO445450 extends Effect {
    private final int width;
    private final int height;
    private float originX;
    private float originY;
    private float blurStrength;
    private float zoom = 1f;

    public VL2qsO445450(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public VL2qsO445450(int width, int height, boolean radialBlur) {
        this(width, height);
    }

    /**
     * Whether the effect is enabled.
     */
    public boolean kLP630() {
        return enabled;
    }

    /**
     * Sets the zoom origin in screen pixels.
     */
    public void eD644(float x, float y) {
        originX = x;
        originY = y;
    }

    /**
     * Sets the radial blur strength.
     */
    public void uCO6643(float strength) {
        blurStrength = strength;
    }

    /**
     * Sets the zoom factor.
     */
    public void myW645(float zoom) {
        this.zoom = zoom;
    }
}
