package app.batch;

/**
 * The batch that CanvasRenderer keeps for text; it takes the same projection, tint and shader as
 * the sprite batch.
 */
public class FontBatchWrapper extends SpriteBatchWrapper {
}
