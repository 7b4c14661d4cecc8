package i1;

import h1.Effect;

/**
 * Stand-in for the post-processing library's curvature effect (the library is not served); it
 * keeps its settings and changes nothing.
 */
public class lSLV448 extends Effect {
    private float zoom = 1f;

    /**
     * Sets the zoom.
     */
    public void eD644(float zoom) {
        this.zoom = zoom;
    }
}
