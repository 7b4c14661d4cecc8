package app.batch;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Matrix4;

/**
 * The sprite batch of CanvasRenderer and GameListener, with the names they call it by.
 */
public class SpriteBatchWrapper extends SpriteBatch {
    public void setProjection(Matrix4 projection) {
        setProjectionMatrix(projection);
    }

    public void setColorComponents(float red, float green, float blue, float alpha) {
        setColor(red, green, blue, alpha);
    }

    /**
     * Draws the whole texture stretched over the given area.
     */
    public void drawStretched(Texture texture, float x, float y, float width, float height) {
        draw(texture, x, y, width, height);
    }
}
