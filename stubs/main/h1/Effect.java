package h1;

/**
 * Stand-in for the post-processing library's effect base class. An effect keeps its settings and
 * leaves the picture unchanged.
 */
public abstract class Effect {
    protected boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void dispose() {
    }
}
