package i1;

import h1.Effect;

/**
 * Stand-in for the post-processing library's bloom effect (the library is not served); it keeps
 * its settings and changes nothing.
 */
public class bPYkn5dJ446 extends Effect {
    private final int width;
    private final int height;
    private boolean blending = true;

    public bPYkn5dJ446(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Turns off blending the bloom over the scene.
     */
    public void uCO6643() {
        blending = false;
    }
}
