package app.paint;

import app.render.Renderer;

public class PaintState {
   private int paintId = -1;
   private int shaderId = -1;

    /**
     * Restores defaults. The polygon mode is reset only if a paint id is set, but the shader is
     * always reset.
     */
    public void reset(Renderer R) {
        if (this.paintId != -1) {
            R.setPolygonMode(-1);
        }
        R.setShader(-1);
    }

    public void setShaderId(int v) {
        this.shaderId = v;
    }

    public void apply(Renderer R) {
        // A paint id of -1 leaves the current polygon mode untouched.
        if (this.paintId != -1) {
            R.setPolygonMode(this.paintId);
        }
        R.setShader(this.shaderId);
    }

    public void setPaintId(int paintId) {
        this.paintId = paintId;
    }
}
