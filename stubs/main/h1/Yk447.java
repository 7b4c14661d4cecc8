package h1;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the post-processing library's post-processor (the library is not served; it runs
 * an effect chain over the captured scene on the GPU). This one reports itself supported, keeps
 * the chain and its settings, and passes the scene through unchanged: the scene is drawn straight
 * to the screen, and the end of a frame only calls the listener.
 */
public class Yk447 {
    /**
     * Whether the GL states are queried around the chain.
     */
    public static boolean vc634 = true;

    private final List<Effect> effects = new ArrayList<Effect>();
    private Listener listener;
    private boolean blending;
    private boolean capturing;

    public Yk447(boolean useDepth, boolean useAlphaChannel, boolean use32Bits) {
    }

    /**
     * Whether post-processing works on this device.
     */
    public static boolean eD644() {
        return true;
    }

    /**
     * Sets the listener.
     */
    public void CMJ653(Listener listener) {
        this.listener = listener;
    }

    /**
     * Adds an effect to the end of the chain.
     */
    public void kLP630(Effect effect) {
        effects.add(effect);
    }

    /**
     * Begins capturing the frame; true when a capture has begun.
     */
    public boolean u641() {
        if (!capturing) {
            capturing = true;
            return true;
        }
        return false;
    }

    /**
     * Ends the capture and puts the result on the screen; here the scene is already there.
     */
    public void MQ649() {
        if (capturing) {
            capturing = false;
            if (listener != null) {
                listener.syncPipeline();
            }
        }
    }

    /**
     * Sets whether the result is blended onto the screen.
     */
    public void hhHm639(boolean blending) {
        this.blending = blending;
    }

    /**
     * Rebuilds the GPU buffers after a context loss; there are none here.
     */
    public void cmv648() {
    }

    /**
     * Drops a capture in progress.
     */
    public void uCO6643() {
        capturing = false;
    }

    public void dispose() {
        for (Effect effect : effects) {
            effect.dispose();
        }
        effects.clear();
        listener = null;
    }
}
