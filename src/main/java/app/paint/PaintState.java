/*
 * Stores a paint id and a shader id, pushes them to a renderer with apply, and clears them with
 * reset; both methods skip the polygon mode while the paint id is -1.
 */
package app.paint;

import app.render.Renderer;

public class PaintState {
   private int paintId = -1;
   private int shaderId = -1;

    public void reset(Renderer renderer) {
        if (this.paintId != -1) {
            renderer.setPolygonMode(-1);
        }
        renderer.setShader(-1);
    }

    public void setShaderId(int v) {
        this.shaderId = v;
    }

    public void apply(Renderer renderer) {
        if (this.paintId != -1) {
            renderer.setPolygonMode(this.paintId);
        }
        renderer.setShader(this.shaderId);
    }

    public void setPaintId(int paintId) {
        this.paintId = paintId;
    }
}
