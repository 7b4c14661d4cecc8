/*
 * Stores an x and a y scale for subclasses to read, both 1 until setScale is called; dispose frees
 * nothing.
 */
package jsapi;

import resources.Disposable;

/**
 * The system view the script reads through GameEngine.getSystemInfo; holds the touch-up scale.
 */
public class Stage implements Disposable {
    protected float scaleX = 1f;
    protected float scaleY = 1f;

    public void setScale(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    @Override
    public void dispose() {
    }
}
