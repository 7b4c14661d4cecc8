package h1;

/**
 * Stand-in for the post-processing library's listener (the library is not served). The
 * post-processor calls it once per frame, before the chain's result goes to the screen.
 */
public interface Listener {
    void syncPipeline();
}
