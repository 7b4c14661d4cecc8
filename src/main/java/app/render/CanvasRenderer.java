/*
 * Draws text, texture regions, rectangles, frames, lines and filled arcs with a libGDX SpriteBatch
 * and ShapeRenderer on a virtual screen whose origin is top-left, turning each y into GL's
 * bottom-up space by subtracting it from virtualHeight. Most draw paths add the accumulated
 * offset, test the target against clipRect with clipRegion, and then draw from the trimmed
 * position and source rectangle that clipRegion leaves in the drawX, drawY and region fields. The
 * sprite batch and the shape renderer take turns: end() starts the sprite batch, flush() stops it,
 * and shapeRendererActive records that drawSprite took over. Two packed ARGB colors are kept,
 * color for the shape renderer and font tint and packedColor for the sprite and font batches, and
 * the global alpha from setDepth scales both. Each begin() resets the clip to defaultClip and
 * reapplies the scissor.
 */
package app.render;

import android.graphics.Rect;

import com.badlogic.gdx.Gdx;
import app.culling.TrigTable;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import shaders.ShaderLoader;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

/**
 * Base CanvasRenderer. Implements all methods and constants defined in Renderer
 * for standard rendering operations.
 *
 */
public class CanvasRenderer implements Renderer {

    /**
     * Texture filter mode.
     */
    public static byte filterMode = 1;

    /**
     * Global alpha, 0 - 255.
     */
    private int alpha = 255;

    /**
     * Midp blend color.
     */
    private int color;

    /**
     * Virtual screen width.
     */
    public static int virtualWidth = Gdx.graphics.getWidth();

    /**
     * Virtual screen height.
     */
    public static int virtualHeight = Gdx.graphics.getHeight();
    /**
     * Drawing offset x.
     */
    private int offsetX;

    /**
     * Drawing offset y.
     */
    private int offsetY;

    /**
     * Current sprite batch color.
     */
    private int packedColor;

    /**
     * Global scale factor x.
     */
    private static double scaleX = 1.0;

    /**
     * Global scale factor y.
     */
    private static double scaleY = 1.0;

    /**
     * Current midp clip.
     */
    private Rect clipRect = new Rect();

    /**
     * Current midp font.
     */
    private BitmapFont font;

    /**
     * Default clip boundaries
     */
    private Rect defaultClip = new Rect();

    /**
     * Default font instance.
     */
    private BitmapFont defaultFont;

    /**
     * Current draw x.
     */
    private float drawX;

    /**
     * Clipped source x.
     */
    private int regionX;

    /**
     * Current draw y.
     */
    private float drawY;

    /**
     * Clipped source y.
     */
    private int regionY;

    /**
     * Clipped source width.
     */
    private int regionWidth;

    /**
     * Clipped source height.
     */
    private int regionHeight;

    /**
     * Current shader index.
     */
    private int shaderIndex = -1;

    /**
     * Set whenever a draw call has pushed clipRect into the GL scissor box. flushBatches then
     * flushes both batches before it applies the reset clip, and clears the flag.
     */
    private boolean scissorChanged = false;

    /**
     * Indexed precompiled shader instances.
     */
    private ShaderProgram[] shaders = null;

    /**
     * Primary texture instance.
     */
    private Texture texture;

    /**
     * Sprite batch instance.
     */
    private SpriteBatch spriteBatch = new SpriteBatch();
    /**
     * Draws the filled triangles of drawSprite. setMatrixMode, drawOutline and setDepth keep its
     * color in step with the color field.
     */
    private ShapeRenderer shapeRenderer = new ShapeRenderer();
    /**
     * Receives the same color and shader changes as spriteBatch and is flushed by flushBatches.
     * The text draws in this class go into spriteBatch, not into this batch.
     */
    private SpriteBatch fontBatch = new SpriteBatch();
    /**
     * True between spriteBatch.begin() in end() and spriteBatch.end() in flush(). The guard keeps
     * either call from running twice, which libGDX rejects with an IllegalStateException.
     */
    private boolean spriteBatchActive = false;
    /**
     * Set by drawSprite after it stops the sprite batch. Each sprite, text and rectangle draw that
     * gets past clipping checks it, calls end() to start the batch again, and clears it after
     * drawing.
     */
    private boolean shapeRendererActive = false;

    /**
     * Rotation transformation lookup table.
     */
    private static final int rotationMap[] = {
            0,
            6,
            3,
            5,
            2,
            1,
            7,
            4,
    };

    /**
     * Scratch buffer of arc points for drawSprite. It is static, so all instances share it, and
     * its 361 rows bound the range that drawSprite accepts.
     */
    private static float[][] arcVertices = new float[361][2];

    /**
     * True only when clipRect starts at the origin and spans exactly virtualWidth by
     * virtualHeight, as it does after setVirtualSize. drawRegion then skips clipRegion and leaves
     * the scissor untouched. On a 480 by 800 screen, a clip of 0,0,480,800 passes and 0,0,480,799
     * does not.
     */
    private boolean isClipFull() {
        return clipRect.left == 0 && clipRect.top == 0
                && clipRect.width() == virtualWidth && clipRect.height() == virtualHeight;
    }

    //-------------------------------------------------------------------------

    public CanvasRenderer() {
        // Color.WHITE packs every channel as 0xFF, so the ARGB decoding in setMatrixMode and
        // setPolygonMode reads opaque white whatever channel order toIntBits uses. packedColor
        // starts at zero, so setPolygonMode does apply it. initTexture then loads a file through
        // Gdx.files, so a libGDX application must already be running.
        int WHITE = Color.WHITE.toIntBits();
        setMatrixMode(WHITE);
        setPolygonMode(WHITE);
        initTexture();
    }

    /**
     * Runs from begin(). Pending batch contents are flushed first so they are submitted before the
     * scissor box changes; only then is the scissor set from the freshly reset clipRect.
     */
    private void flushBatches() {
        if (scissorChanged) {
            spriteBatch.flush();
            fontBatch.flush();
            scissorChanged = false;
        }

        applyScissor();

        // When the shape renderer is idle, stopping and restarting the sprite batch submits
        // anything still queued and leaves the batch running for the new frame. When it is active,
        // the batch stays stopped until a sprite draw calls end().
        if (!shapeRendererActive) {
            flush();
            end();
        }
    }

    /**
     * Converts clipRect from top-left virtual units to GL's bottom-left window pixels using the
     * static scale factors. With virtualHeight 800, scale 2 and a clip of left 10, top 20, right
     * 110, bottom 220, the box is x 20, y (800 - 220) * 2 = 1160, width 200, height 400.
     */
    private void applyScissor() {
        int right = clipRect.right;
        int left = clipRect.left;
        int bottom = clipRect.bottom;
        int height = bottom - clipRect.top;

        Gdx.gl.glScissor(
                (int) (left * scaleX),
                (int) ((virtualHeight - bottom) * scaleY),
                (int) ((right - left) * scaleX),
                (int) (height * scaleY)
        );
    }

    //-------------------------------------------------------------------------

    /**
     * Sets the current graphics scale.
     *
     * @param scaleX x scale.
     * @param scaleY y scale.
     */
    public static void setScale(final double scaleX, final double scaleY) {
        // Static, so it applies to every instance. Only applyScissor reads these factors; draw
        // coordinates stay in virtual units.
        CanvasRenderer.scaleX = scaleX;
        CanvasRenderer.scaleY = scaleY;
    }

    /**
     * Sets the current filter mode. One of: zero = nearest, linear = 1
     */
    public static void setFilterMode(final byte mode) {
        // Read back through getFilterMode, where any value other than 0 comes out as Linear.
        CanvasRenderer.filterMode = mode;
    }

    /**
     * Draws a string to the display.
     *
     * @param string       string drawn.
     * @param x            x offset.
     * @param y            y offset.
     * @param width        string width.
     * @param height       string height.
     * @param anchorPoints anchor point(s).
     */
    private void drawTextAligned(
            final String string,
            int x, int y,
            final int width, final int height,
            final int anchorPoints) {

        // The alpha comes from the text color set by setMatrixMode or drawOutline, not from
        // packedColor or the global alpha.
        int alpha = (color >> 24) & 0xFF;
        if (alpha == 0) return; // don't draw invisible text

        // Text is skipped without notice until a font with a texture is set.
        if (font == null || font.getTexture() == null) return;

        // The offsets from setBlendFunc move the anchor point before the anchor adjustment runs.
        x += offsetX;
        y += offsetY;

        // determine y coordinate based on anchor points
        if ((anchorPoints & 2) != 0) {
            // Bit 2 centers the text vertically on y. Bit 0x20, checked only when bit 2 is clear,
            // puts y at the bottom edge. With height 20 and y 100, bit 2 gives a top of 90 and bit
            // 0x20 gives 80; with neither bit, y is the top.
            y -= height >> 1;
        } else if ((anchorPoints & 0x20) != 0) {
            y -= height;
        }

        // determine x coordinate based on anchor points
        if ((anchorPoints & 1) != 0) {
            // Bit 1 centers horizontally and bit 8 right-aligns. With width 60 and x 100 the left
            // edge becomes 70 or 40; with neither bit, x is the left edge.
            x -= width >> 1;
        } else if ((anchorPoints & 8) != 0) {
            x -= width;
        }

        float fx = x;
        float fy = y;

        // clipRegion, with type 0 and unit scale, only decides whether the text box lies fully
        // outside clipRect. The text itself is not trimmed; the scissor cuts a partly visible box.
        if (clipRegion(fx, fy, 0, 0, width, height, clipRect, 0, 1.0f, 1.0f)) {
            return;
        }

        if (shapeRendererActive) {
            end();
        }

        // Check if after clipping the parameters are equal (for batching check).
        boolean changed = fx != drawX
                || fy != drawY
                || regionWidth != width
                || regionHeight != height;
        // A partly clipped box leaves drawX, drawY, regionWidth or regionHeight different from the
        // unclipped values. That difference is the signal to push clipRect into the scissor box.
        if (changed) {
            applyScissor();
            scissorChanged = true;
        }


        // x is the anchored left edge, and y is the anchored y flipped into GL space.
        font.getTexture().draw(spriteBatch, string, fx, virtualHeight - y);
        shapeRendererActive = false;
    }

    /**
     * Draws a texture region to the display.
     *
     * @param texture    defines the region.
     * @param srcX       region x offset.
     * @param srcY       region y offset.
     * @param width      region width.
     * @param height     region height.
     * @param type       transformation id.
     * @param dstX       drawn x offset.
     * @param dstY       drawn y offset.
     * @param anchors    anchor flags.
     * @param scaleX     scaling factor x.
     * @param scaleY     scaling factor y.
     * @param rotate     drawing rotation.
     * @param pivotX     rotation pivot x.
     * @param pivotY     rotation pivot y.
     * @param brightness brightness value.
     */
    private void drawTextureRegion(final Texture texture,
                                   int srcX, int srcY, int width, int height, int type,
                                   float dstX, float dstY, final int anchors,
                                   final float scaleX, final float scaleY,
                                   final float rotate, final float pivotX, final float pivotY,
                                   final byte brightness) {

        float oldAlpha = 0.0f;
        Color color = null;

        // Color mixing is needed only when brightness is below full or the global alpha is below
        // 255. (byte) 0xFF is -1, so only a brightness of -1 counts as full.
        boolean mixColor = brightness != (byte) 0xFF || alpha != 255;
        if (mixColor) {

            // multiply brightness value with alpha to replicate
            // concentric multiplicative mixer type behaviour
            float alphaBright = (brightness & 0xFF) * (this.alpha / 65025.0f);

            // overwrite alpha with brightness effected alpha
            color = spriteBatch.getColor();

            // store current alpha for later restore
            oldAlpha = color.a;
            // The batch alpha becomes brightness times global alpha over 255 squared. Brightness
            // 128 with alpha 255, or brightness 255 with alpha 128, both give about 0.502, and the
            // RGB set by setPolygonMode is kept.
            color.a = alphaBright;
            spriteBatch.setColor(color);
        }

        // apply rotation type + translation:
        float ox = 0.0f;
        // ox and oy shift the destination while it is still in top-left space, before the y flip.
        // The batch rotates counterclockwise in degrees, so subtracting rotate turns the region
        // clockwise on the top-left screen.
        float oy = 0.0f;
        float rotation = 0.0f;

        boolean flipX = false;
        boolean flipV = false;

        switch (type) {

            // 000
            case 0:
                ox -= (1.0f - scaleX) * pivotX;
                // For the unturned types, oy adds the scaled height plus (1 - scaleY) * pivotY,
                // and that second term is zero at unit scale. Height 16, scaleY 2 and pivotY 8
                // give oy = 32 - 8 = 24.
                oy += height * scaleY + (1.0f - scaleY) * pivotY;
                rotation -= rotate;
                break;

            // 001
            case 1:
                // Type 1 pairs a horizontal flip with a half turn.
                flipX = true;
                oy += height * scaleY + (1.0f - scaleY) * pivotY;
                ox -= (1.0f - scaleX) * pivotX;
                rotation = 180.0f - rotate;
                break;

            // 010
            case 2:
                // Type 2 is a horizontal flip with no turn.
                flipX = true;
                ox -= (1.0f - scaleX) * pivotX;
                oy += height * scaleY + (1.0f - scaleY) * pivotY;
                rotation -= rotate;
                break;

            // 011
            case 3:
                // Type 3 is a half turn with no flip.
                oy += height * scaleY + (1.0f - scaleY) * pivotY;
                ox -= (1.0f - scaleX) * pivotX;
                rotation = 180.0f - rotate;
                break;

            // 101 + 100
            case 5:
                // Case 5 sets the vertical flip and falls through to case 4, so both share the
                // horizontal flip and the 90 degree base turn.
                flipV = true;
            case 4:
                flipX = true;
                // Quarter turns take their offsets from the pivot with the axes crossed. Pivot 8,8
                // at unit scale gives ox -= 0 and oy += 16.
                ox -= pivotX - (pivotY * scaleY);
                oy += pivotY + (pivotX * scaleX);
                rotation = 90.0f - rotate;
                break;

            // 110 + 111
            case 6:
                // Case 6 likewise falls through to case 7 for the 270 degree base turn.
                flipV = true;
            case 7:
                flipX = true;
                ox -= pivotX - (pivotY * scaleY);
                oy += pivotY + (pivotX * scaleX);
                rotation = 270.0f - rotate;
                break;
        }

        // Restarts the sprite batch if drawSprite stopped it.
        if (shapeRendererActive) {
            end();
        }

        // GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA
        spriteBatch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

        // The region is drawn at its own size, scaled by scaleX and scaleY and turned about
        // pivotX, pivotY. The source rectangle is the clipped one from the caller, so flips and
        // turns act on the trimmed pixels.
        spriteBatch.draw(
                texture,
                dstX + ox,
                virtualHeight - (dstY + oy),
                pivotX,
                pivotY,
                width,
                height,
                scaleX,
                scaleY,
                rotation,
                srcX,
                srcY,
                width,
                height,
                flipX,
                flipV
        );

        shapeRendererActive = false;

        // restore alpha component
        if (mixColor) {
            // Restoring the alpha keeps later draws at the value that setPolygonMode or setDepth
            // put on the batch.
            color.a = oldAlpha;
            spriteBatch.setColor(color);
        }
    }

    /**
     * Clips a region.
     * dstX dstY, src w and h is transformed to screenspace and the clipping is done
     * based on that. srcX and srcY is modified to draw only the area within the clip.
     *
     * @param dstX      x offset.
     * @param dstY      y offset.
     * @param srcX      region x offset.
     * @param srcY      region y offset.
     * @param srcWidth  region x width.
     * @param srcHeight region y height.
     * @param clip      clip rect.
     * @param type      rotation type.
     * @param scaleX    x scale.
     * @param scaleY    y scale.
     * @return is clipped completly.
     */
    private boolean clipRegion(float dstX, float dstY,
                               int srcX, int srcY,
                               int srcWidth, int srcHeight,
                               final Rect clip, final int type,
                               final float scaleX, final float scaleY) {

        // clipRegion returns its result through drawX, drawY, regionX, regionY, regionWidth and
        // regionHeight rather than a value. Every caller reads those fields right after a false
        // return. The inputs are copied here first, so a side with no overhang keeps its input
        // value.
        this.drawX = dstX;
        this.drawY = dstY;
        this.regionX = srcX;
        this.regionY = srcY;
        this.regionWidth = srcWidth;
        this.regionHeight = srcHeight;

        // On-screen size used for the visibility and overhang tests, truncated to int. A 10 pixel
        // source at scale 1.5 covers 15 screen pixels.
        int postScaleSrcWidth = srcWidth;
        int postScaleSrcHeight = srcHeight;

        if (scaleX != 1.0f) {
            postScaleSrcWidth = (int) (srcWidth * scaleX);
        }

        if (scaleY != 1.0f) {
            postScaleSrcHeight = (int) (srcHeight * scaleY);
        }

        int clipLeft = clip.left;
        int clipTop = clip.top;
        int clipRight = clip.right;
        int clipBottom = clip.bottom;

        // compare xaxis:
        float diffX = clipLeft - dstX;
        // diffX is positive when the region starts left of the clip. diffRight and diffHeightRight
        // measure the overhang past the right edge with the unscaled width or height; the height
        // version serves the quarter-turned types.
        float diffRight = (dstX + srcWidth - clipRight);
        float diffHeightRight = (dstX + srcHeight - clipRight);

        // compare yaxis:
        float diffY = clipTop - dstY;
        // diffBot measures the bottom overhang with srcWidth, which matches quarter-turned types
        // whose source width runs down the screen. diffHeightBot uses srcHeight for the other
        // types.
        float diffBot = (dstY + srcWidth - clipBottom);
        float diffHeightBot = (dstY + srcHeight - clipBottom);

        // Types 4 to 7 are quarter-turned, so their on-screen width is the scaled source height
        // and their on-screen height is the scaled source width.
        boolean swap = type == 5 || type == 6 || type == 7 || type == 4;
        // Rejects a region wholly outside the clip, including one that only touches an edge. With
        // a clip from x 0 to 480, dstX 480 is rejected, and so is dstX -20 with an on-screen width
        // of 20, since -20 + 20 <= 0.
        if (dstX >= clipRight || (swap ? postScaleSrcHeight : postScaleSrcWidth) + dstX <= clipLeft
                || dstY >= clipBottom || (swap ? postScaleSrcWidth : postScaleSrcHeight) + dstY <= clipTop) {
            return true;
        }

        // clipping
        switch (type) {
            // Type 0 is unflipped and unturned, so screen overhang maps straight onto the same
            // side of the source.
            case 0: {

                boolean clipLeftTest = dstX < clipLeft;
                boolean clipRightTest = (dstX + postScaleSrcWidth) > clipRight;

                // Unit-scale example: clip left 0, dstX -5, srcX 32 and width 16 give diffX 5, so
                // regionX becomes 37, regionWidth 11 and drawX 0.
                if (clipLeftTest) {
                    if (scaleX == 1.0f) {
                        this.regionX = (int) (srcX + diffX);
                        this.regionWidth = (int) (srcWidth - diffX);
                    } else {
                        // Scaled screen overhang is divided by the scale to give source pixels, so
                        // diffX 10 at scale 2 skips 5 source columns. When the right side also
                        // overhangs, the width keeps screen units here, because the right branch
                        // then divides the whole width by scaleX.
                        float g = diffX / scaleX;
                        this.regionX = (int) (srcX + g);
                        this.regionWidth = (int) (srcWidth - (clipRightTest ? diffX : g));
                    }

                    this.drawX = dstX + diffX;
                }

                // Example with both sides cut: clip 0 to 100, dstX -10, srcWidth 100, scale 2. The
                // left step leaves 90, diffRight is -10 so the width becomes 100, and dividing by
                // 2 leaves 50 source columns for the 100 visible pixels.
                if (clipRightTest) {
                    regionWidth = (int) (regionWidth - diffRight);

                    if (scaleX != 1.0f) {
                        regionWidth = (int) (regionWidth / scaleX);
                    }
                }

                // The vertical tests mirror the horizontal ones, with the bottom overhang taken
                // from diffHeightBot.
                boolean clipTopTest = dstY < clipTop;
                boolean clipBottomTest = (dstY + postScaleSrcHeight) > clipBottom;

                if (clipTopTest) {
                    if (scaleY == 1.0f) {
                        this.regionY = (int) (srcY + diffY);
                        this.regionHeight = (int) (srcHeight - diffY);
                    } else {
                        float g = diffY / scaleY;
                        this.regionY = (int) (srcY + g);
                        this.regionHeight = (int) (srcHeight - (clipBottomTest ? diffY : g));
                    }

                    this.drawY = (dstY + diffY);
                }

                if (clipBottomTest) {
                    this.regionHeight = (int) (this.regionHeight - diffHeightBot);

                    if (scaleY != 1.0f) {
                        this.regionHeight = (int) (this.regionHeight / scaleY);
                    }
                }
            }
            break;

            // 001
            case 1: {

                // left
                if (dstX < clipLeft) {
                    // Type 1 is a horizontal flip plus a half turn, as in drawTextureRegion. A
                    // left overhang trims the start of the source row and keeps drawX.
                    if (scaleX == 1.0f) {
                        regionX = (int) (srcX + diffX);
                        this.regionWidth = (int) (srcWidth - diffX);
                    } else {
                        float fx = (diffX / scaleX);
                        this.regionX = (int) (srcX + fx);
                        this.regionWidth = (int) (srcWidth - fx);
                    }
                }

                // right
                float diff = ((postScaleSrcWidth + dstX) - clipRight);
                // A right overhang pulls drawX left by the overhang. It shortens the width by diff
                // over the scale, or by diffRight at unit scale.
                if (diff > 0) {
                    this.drawX = (dstX - diff);

                    if (scaleX != 1.0f) {
                        this.regionWidth = (int) (regionWidth - (diff / scaleX));
                    } else {
                        this.regionWidth = (int) (regionWidth - diffRight);
                    }
                }

                // top
                if (dstY < clipTop) {
                    if (scaleY == 1.0f) {
                        this.regionHeight = (int) (srcHeight - diffY);
                    } else {
                        this.regionHeight = (int) (srcHeight - (diffY / scaleY));
                    }

                    // A top overhang shortens the height without moving regionY and moves drawY
                    // down by twice diffY. dstY -4 with clip top 0 gives diffY 4 and drawY 4.
                    this.drawY = dstY + (diffY * 2.0f);
                }

                // bottom
                diff = (postScaleSrcHeight + dstY) - clipBottom;
                // A bottom overhang advances regionY past the overhang, shortens the height and
                // adds the overhang to drawY.
                if (diff > 0) {
                    if (scaleY == 1.0f) {
                        this.regionY = (int) (srcY + diffHeightBot);
                        this.regionHeight = (int) (this.regionHeight - diffHeightBot);
                    } else {
                        float fy = (diff / scaleY);
                        this.regionY = (int) (srcY + fy);
                        this.regionHeight = (int) (this.regionHeight - fy);
                    }

                    this.drawY += diff;
                }
            }
            break;

            // 010
            case 2: {

                // left
                if (dstX < clipLeft) {
                    // Type 2 is only flipped horizontally, so the screen's left edge shows the end
                    // of the source row. A left overhang therefore shortens the width and moves
                    // drawX but keeps regionX.
                    if (scaleX == 1.0f) {
                        this.drawX = (dstX + diffX);
                        this.regionWidth = (int) (srcWidth - diffX);
                    } else {
                        float fx = (diffX / scaleX);
                        this.drawX = (dstX + diffX);
                        this.regionWidth = (int) (srcWidth - fx);
                    }
                }

                // right
                float diff = ((dstX + postScaleSrcWidth) - clipRight);
                // Under the flip, a right overhang covers the start of the source row, so it
                // advances regionX.
                if (diff > 0) {
                    if (scaleX == 1.0f) {
                        this.regionX = (int) (srcX + diffRight);
                        this.regionWidth = (int) (regionWidth - diffRight);
                    } else {
                        float fx = (diff / scaleX);
                        this.regionX = (int) (srcX + fx);
                        this.regionWidth = (int) (regionWidth - fx);
                    }
                }

                // top
                if (dstY < clipTop) {
                    // Without a vertical flip, the top and bottom are trimmed as in type 0.
                    if (scaleY == 1.0f) {
                        this.regionY = (int) (srcY + diffY);
                        this.regionHeight = (int) (srcHeight - diffY);
                    } else {
                        float fy = (diffY / scaleY);
                        this.regionY = (int) (srcY + fy);
                        this.regionHeight = (int) (srcHeight - fy);
                    }

                    this.drawY = dstY + diffY;
                }

                // bottom
                if ((dstY + postScaleSrcHeight) > clipBottom) {
                    this.regionHeight = (int) (this.regionHeight - diffHeightBot);

                    if (scaleY != 1.0f) {
                        this.regionHeight = (int) (this.regionHeight / scaleY);
                    }
                }
            }
            break;

            // 011
            case 3: {

                // left
                if (dstX < clipLeft) {
                    // Type 3 is a half turn; a left overhang here only shortens the width.
                    if (scaleX == 1.0f) {
                        regionWidth = (int) (srcWidth - diffX);
                    } else {
                        regionWidth = (int) (srcWidth - (diffX / scaleX));
                    }
                }

                // right
                float diff = (postScaleSrcWidth + dstX) - clipRight;
                if (diff > 0) {
                    if (scaleX == 1.0f) {
                        // A right overhang advances regionX, shortens the width and pulls drawX
                        // left by the overhang.
                        this.drawX = (dstX - diffRight);
                        this.regionX = (int) (srcX + diffRight);
                        regionWidth = (int) (regionWidth - diffRight);
                    } else {
                        float fx = (diff / scaleX);
                        this.drawX = (dstX - diff);
                        this.regionX = (int) (srcX + fx);
                        regionWidth = (int) (regionWidth - fx);
                    }
                }

                // top
                if (dstY < clipTop) {
                    // A top overhang moves drawY by twice diffY and shortens the height by diffY,
                    // divided by scaleY when scaled.
                    this.drawY = (dstY + 2.0f * diffY);
                    this.regionHeight = (int) (srcHeight - (scaleY != 1.0f ? diffY / scaleY : diffY));
                }

                // bottom
                diff = ((postScaleSrcHeight + dstY) - clipBottom);
                if (diff > 0) {
                    if (scaleY == 1.0f) {
                        // A bottom overhang advances regionY, shortens the height and pushes drawY
                        // down by the overhang.
                        this.drawY += diffHeightBot;
                        this.regionY = (int) (srcY + diffHeightBot);
                        this.regionHeight = (int) (this.regionHeight - diffHeightBot);
                    } else {
                        float fy = (diff / scaleY);
                        this.drawY += diff;
                        this.regionY = (int) (srcY + fy);
                        this.regionHeight = (int) (this.regionHeight - fy);
                    }
                }
            }
            break;

            // 100
            case 4: {

                // Type 4 is quarter-turned. Horizontal overhang therefore trims source rows
                // (regionY and regionHeight) using scaleY, and vertical overhang trims source columns
                // (regionX and regionWidth) using scaleX.
                if (dstX < clipLeft) {
                    if (scaleY == 1.0f) {
                        this.regionY = (int) (srcY + diffX);
                        this.regionHeight = (int) (srcHeight - diffX);
                    } else {
                        float fx = (diffX / scaleY);
                        this.regionY = (int) (srcY + fx);
                        this.regionHeight = (int) (srcHeight - fx);
                    }
                }

                // The right overhang is measured with the on-screen width postScaleSrcHeight.
                // drawX moves left by it, and the source height shrinks.
                float diff = ((postScaleSrcHeight + dstX) - clipRight);
                if (diff > 0) {
                    this.drawX = (dstX - diff);
                    if (scaleY != 1.0f) {
                        this.regionHeight = (int) (this.regionHeight - (diff / scaleY));
                    } else {
                        this.regionHeight = (int) (this.regionHeight - diffHeightRight);
                    }
                }

                if (dstY < clipTop) {
                    if (scaleX == 1.0f) {
                        this.regionX = (int) (srcX + diffY);
                        this.regionWidth = (int) (srcWidth - diffY);
                    } else {
                        float fy = (diffY / scaleX);
                        this.regionX = (int) (srcX + fy);
                        this.regionWidth = (int) (srcWidth - fy);
                    }
                }

                // The bottom overhang is measured with the on-screen height postScaleSrcWidth.
                // drawY moves up by it, and the source width shrinks, by diffBot at unit scale.
                diff = ((postScaleSrcWidth + dstY) - clipBottom);
                if (diff > 0) {
                    this.drawY = (dstY - diff);
                    if (scaleX != 1.0f) {
                        this.regionWidth = (int) (regionWidth - (diff / scaleX));
                    } else {
                        this.regionWidth = (int) (regionWidth - diffBot);
                    }
                }
            }
            break;

            // 101
            case 5: {

                // Type 5 is quarter-turned with both flips. Both horizontal sides are tested
                // first, so a two-sided cut can use the unscaled diffX.
                boolean clipLeftTest = dstX < clipLeft;
                float diff = (postScaleSrcHeight + dstX) - clipRight;
                boolean clipRightTest = diff > 0;

                if (clipLeftTest) {
                    // A left overhang only shortens the source height; regionY and drawX stay as
                    // given.
                    this.regionHeight = (int) (srcHeight - ((clipRightTest || scaleY == 1) ? (diffX) : (diffX / scaleY)));
                }

                if (clipRightTest) {
                    if (scaleY == 1.0f) {
                        // A right overhang advances regionY, shortens the height and pulls drawX
                        // left by the overhang.
                        this.regionY = (int) (srcY + diffHeightRight);
                        this.regionHeight = (int) (this.regionHeight - diffHeightRight);
                    } else {
                        float fx = (diff / scaleY);
                        this.regionY = (int) (srcY + fx);
                        this.regionHeight = (int) (this.regionHeight - fx);
                    }

                    this.drawX = (dstX - diff);
                }

                boolean clipTopTest = dstY < clipTop;
                float delta = (postScaleSrcWidth + dstY) - clipBottom;
                boolean clipBottomTest = delta > 0;

                if (clipTopTest) {
                    if (scaleX == 1.0f) {
                        this.regionX = (int) (srcX + diffY);
                        this.regionWidth = (int) (srcWidth - diffY);
                    } else {
                        float fy = (diffY / scaleX);
                        this.regionX = (int) (srcX + fy);
                        // When the bottom also overhangs, the top cut keeps screen units, because
                        // the bottom step divides the width by scaleX.
                        this.regionWidth = (int) (srcWidth - (clipBottomTest ? diffY : fy));
                    }
                }

                if (clipBottomTest) {
                    if (scaleX == 1.0f) {
                        this.drawY = (dstY - diffBot);
                        regionWidth = (int) (regionWidth - diffBot);
                    } else {
                        this.drawY = (dstY - delta);
                        // The inner assignment takes diffBot off the width, and the outer one
                        // divides the result by scaleX. Width 40, diffBot 10 and scale 2 give 15.
                        regionWidth = (int) ((regionWidth = (int) (regionWidth - diffBot)) / scaleX);
                    }
                }
            }
            break;

            // 110
            case 6: {

                // Type 6 is quarter-turned with both flips. A left overhang advances regionY,
                // shortens the height and moves drawX right to the clip edge.
                boolean clipLeftTest = dstX < clipLeft;
                boolean clipRightTest = postScaleSrcHeight + dstX > clipRight;

                if (clipLeftTest) {
                    if (scaleY == 1.0f) {
                        this.regionY = (int) (srcY + diffX);
                        this.regionHeight = (int) (srcHeight - diffX);
                    } else {
                        float fx = (diffX / scaleY);
                        this.regionY = (int) (srcY + fx);
                        this.regionHeight = (int) (srcHeight - fx);
                    }

                    this.drawX = dstX + diffX;
                }

                if (clipRightTest) {
                    if (scaleY == 1.0f) {
                        this.regionHeight = (int) (this.regionHeight - diffHeightRight);
                    } else {
                        // With scaling, the inner assignment subtracts the right overhang, itself
                        // divided by scaleY when the left side was also cut. The outer assignment
                        // then divides the result by scaleY.
                        this.regionHeight = (int) ((this.regionHeight = (int) (this.regionHeight
                                - (clipLeftTest ? diffHeightRight / scaleY : diffHeightRight))) / scaleY);
                    }
                }

                if (dstY < clipTop) {
                    // A top overhang shortens the width and moves drawY to the clip top; a bottom
                    // overhang advances regionX instead.
                    this.regionWidth = (int) (srcWidth - (scaleX == 1.0f ? diffY : diffY / scaleX));
                    this.drawY = dstY + diffY;
                }

                float diff = (postScaleSrcWidth + dstY) - clipBottom;
                if (diff > 0) {
                    if (scaleX == 1.0f) {
                        this.regionX = (int) (srcX + diffBot);
                        this.regionWidth = (int) (regionWidth - diffBot);
                    } else {
                        float fy = (diff / scaleX);
                        this.regionX = (int) (srcX + fy);
                        this.regionWidth = (int) (regionWidth - fy);
                    }
                }
            }
            break;

            // 111
            case 7: {

                // In type 7, left and top overhangs shorten the source and move drawX or drawY to
                // the clip edge without moving regionY or regionX. Right and bottom overhangs
                // advance regionY or regionX by the overhang.
                if (dstX < clipLeft) {
                    this.drawX = dstX + diffX;
                    this.regionHeight = (int) (srcHeight - (scaleY != 1.0f ? diffX / scaleY : diffX));
                }

                float diff = (dstX + postScaleSrcHeight) - clipRight;
                if (diff > 0) {
                    if (scaleY == 1.0f) {
                        this.regionY = (int) (srcY + diffHeightRight);
                        this.regionHeight = (int) (this.regionHeight - diffHeightRight);
                    } else {
                        float fx = (diff / scaleY);
                        this.regionY = (int) (srcY + fx);
                        this.regionHeight = (int) (this.regionHeight - fx);
                    }
                }

                if (dstY < clipTop) {
                    this.drawY = dstY + diffY;
                    this.regionWidth = (int) (srcWidth - (scaleX != 1.0f ? diffY / scaleX : diffY));
                }

                diff = (postScaleSrcWidth + dstY) - clipBottom;
                if (diff > 0) {
                    if (scaleX == 1.0f) {
                        this.regionX = (int) (srcX + diffBot);
                        this.regionWidth = (int) (regionWidth - diffBot);
                    } else {
                        float fy = (diff / scaleX);
                        this.regionX = (int) (srcX + fy);
                        this.regionWidth = (int) (regionWidth - fy);
                    }
                }
            }
            break;

            // Any other type leaves the copied inputs untouched, so the region is drawn unclipped.
            default:
                break;
        }
        // false means at least part of the region is visible and the fields hold the part to draw.
        return false;
    }

    /**
     * Returns the current mode.
     */
    public static Texture.TextureFilter getFilterMode() {
        // 0 maps to Nearest; 1 and every other value map to Linear.
        switch (filterMode) {
            case 1:
                return Texture.TextureFilter.Linear;
            case 0:
                return Texture.TextureFilter.Nearest;
            default:
                return Texture.TextureFilter.Linear;
        }
    }

    // Renderer interface methods

    /**
     * @see Renderer#setMatrixMode(int)
     */
    @Override
    public void setMatrixMode(final int blend) {
        // color keeps the caller's unscaled ARGB so setDepth can rescale it later. The applied
        // alpha is the color's alpha times the global alpha over 65025, so 255 with a global 128
        // gives about 0.502.
        this.color = blend;
        float alpha = ((blend >> 24) & 0xff) * (this.alpha / 65025.0f);
        float red = ((blend >> 16) & 0xFF) / 255.0f;
        float green = ((blend >> 8) & 0xFF) / 255.0f;
        float blue = (blend & 0xFF) / 255.0f;


        shapeRenderer.setColor(red, green, blue, alpha);
        if (font != null)
            font.getTexture().setColor(red, green, blue, alpha);
    }

    /**
     * @see Renderer#setPolygonMode(int)
     */
    @Override
    public void setPolygonMode(final int blend) {

        // Nothing is reapplied when the packed color is unchanged. A later change of global alpha
        // goes through setDepth, which rescales packedColor itself.
        if (packedColor != blend) {

            // map argb to normalized floats:
            float alpha = ((blend >> 24) & 0xff) * (this.alpha / 65025.0f);
            float red = ((blend >> 16) & 0xFF) / 255.0f;
            float green = ((blend >> 8) & 0xFF) / 255.0f;
            float blue = (blend & 0xFF) / 255.0f;
            packedColor = blend;


            // Both batches always get this same color.
            spriteBatch.setColor(red, green, blue, alpha);
            fontBatch.setColor(red, green, blue, alpha);
        }
    }

    /**
     * @see Renderer#setFont(Font)
     */
    @Override
    public void setFont(final Font font) {
        // The font must be a BitmapFont, or the cast throws ClassCastException. Passing null is
        // accepted and makes the text draws return early.
        this.font = (BitmapFont) font;
    }

    /**
     * @see Renderer#getDefaultFont()
     */
    @Override
    public Font getDefaultFont() {
        // Stays null until loadFont runs.
        return defaultFont;
    }

    /**
     * Loads the grayscale and brightness shaders.
     */
    public void initShaders() {
        // Indices 0 and 1 are the ones setShader accepts. This must run before setShader is given
        // either of them.
        shaders = new ShaderProgram[2];
        shaders[0] = ShaderLoader.load("grayscale", "grayscale");
        shaders[1] = ShaderLoader.load("brightness", "brightness");
    }

    /**
     * Static, so all instances share the size. Both the current and the default clip are reset to
     * the full screen, which makes isClipFull true until the clip changes.
     */
    public void setVirtualSize(int virtualWidth, int virtualHeight) {
        CanvasRenderer.virtualWidth = virtualWidth;
        CanvasRenderer.virtualHeight = virtualHeight;
        clipRect.left = 0;
        clipRect.top = 0;
        clipRect.right = virtualWidth;
        clipRect.bottom = virtualHeight;
        defaultClip.left = 0;
        defaultClip.top = 0;
        defaultClip.right = virtualWidth;
        defaultClip.bottom = virtualHeight;
    }


    /**
     * Unlike drawLabel, the text is not anchored; it is drawn from x, y and wrapped within width.
     * The clip test and scissor handling match drawTextAligned.
     */
    @Override
    public void drawText(String string, int x, int y, int width, int height, int style) {
        int alpha = (color >> 24) & 0xFF;
        if (alpha == 0) return; // don't draw invisible text
        if (font == null || font.getTexture() == null) return;
        x += offsetX;
        y += offsetY;

        float fx = x;
        float fy = y;

        if (clipRegion(fx, fy, 0, 0, width, height, clipRect, 0, 1.0f, 1.0f)) {
            return;
        }
        if (shapeRendererActive) {
            end();
        }
        boolean changed = fx != drawX
                || fy != drawY
                || regionWidth != width
                || regionHeight != height;
        if (changed) {
            applyScissor();
            scissorChanged = true;
        }

        // Style 4096 and style 8192 each select their own alignment value for the wrapped draw. Any
        // other style falls back to 10.
        int align = style == 4096 ? 1 : style == 8192 ? 18 : 10;
        // The wrapped draw takes x as the left edge and y flipped into GL space.
        font.getTexture().draw(spriteBatch, string, fx, virtualHeight - y, width, align, true);
        shapeRendererActive = false;
    }

    /**
     * @see Renderer#drawLabel(String, int, int, int)
     */
    @Override
    public void drawLabel(final String string,
                          final int x,
                          final int y,
                          final int anchorPoints) {

        // Width and height come from the current font, so a font must be set: it is used here
        // before drawTextAligned checks it for null.
        final int width = font.measureWidth(string);
        final int height = font.getHeight();
        drawTextAligned(string, x, y, width, height, anchorPoints);
    }

    /**
     * @see Renderer#drawImage(String, int, int, int, int)
     */
    @Override
    public void drawImage(final String string,
                          final int x, final int y,
                          final int width,
                          final int anchorPoints) {
        // The caller supplies the width, so anchoring uses that width rather than the measured
        // string width.
        final int height = font.getHeight();
        drawTextAligned(string, x, y, width, height, anchorPoints);
    }

    /**
     * @see Renderer#drawRegion(Sizable, float, float, int, int, int, int, int,
     * int, float, float, float, float, float, byte)
     */
    @Override
    public void drawRegion(Sizable sizable,
                           float dstX, float dstY,
                           int srcX, int srcY, int srcWidth, int srcHeight,
                           int anchors, int transformation,
                           float scaleX, float scaleY,
                           float rotate, float pivotX, float pivotY,
                           byte brightness) {
        // sizable must be a RefCountedTexture; if it holds no texture, nothing is drawn.
        RefCountedTexture refTexture = (RefCountedTexture) sizable;
        Texture texture = refTexture.getTexture();
        if (texture == null) return;
        // The transformation selects a type through rotationMap: 0 maps to 0, 1 to 6, 2 to 3 and 5
        // to 1. Values outside 0 to 7 throw ArrayIndexOutOfBoundsException.
        int type = rotationMap[transformation];

        // ensure srcX/Y are positive:
        if (srcX < 0) srcX = 0;
        // Negative source origins are clamped to 0 without changing the width.
        if (srcY < 0) srcY = 0;

        //ensure srcWidth is still within the targetTexture bounds:
        int d = srcX + srcWidth - sizable.getWidth();
        // The width is shortened to end at the texture edge. A 64 wide texture with srcX 60 and
        // width 10 gives d 6 and a width of 4.
        if (d > 0) srcWidth -= d;

        //ensure srcHeight is still within the targetTexture bounds:
        d = srcY + srcHeight - sizable.getHeight();
        if (d > 0) srcHeight -= d;

        // multiply translation for scale changes:
        dstX += scaleX > 1.0f ? offsetX : (offsetX);
        // Both branches add the same value, so the offset is added unscaled whatever the scale.
        dstY += scaleY > 1.0f ? offsetY : (offsetY);

        boolean clipRegion = true;

        final boolean fullScreen = isClipFull();

        // Rotated regions and a full-screen clip skip clipRegion, which takes no rotate argument,
        // and the fields get the unclipped values. For a rotated draw under a partial clip, the
        // scissor box does the cutting.
        if (rotate != 0.0f || fullScreen) {
            clipRegion = false;
            drawX = dstX;
            drawY = dstY;
            regionX = srcX;
            regionY = srcY;
            regionWidth = srcWidth;
            this.regionHeight = srcHeight;

            if (!fullScreen) {
                applyScissor();
                scissorChanged = true;
            }
        }

        if (clipRegion) {
            // true means nothing is visible, so nothing is drawn.
            if (clipRegion(dstX, dstY, srcX, srcY, srcWidth, srcHeight, clipRect, type, scaleX, scaleY)) {
                return;
            }
        }

        // Draws from the fields set either by clipRegion or by the branch above.
        drawTextureRegion(
                texture,
                regionX, regionY,
                regionWidth, this.regionHeight,
                type, drawX, drawY,
                anchors, scaleX, scaleY,
                rotate, pivotX, pivotY,
                brightness
        );
    }

    /**
     * @see Renderer#drawFrame(int, int, int, int)
     */
    @Override
    public void drawFrame(final int x, final int y, final int width, final int height) {
        // Draws a one-pixel outline of the rectangle with the primary texture, tinted with color.
        int alpha = (color >> 24) & 0xFF;
        if (alpha == 0) return;    // don't draw invisible
        if (width == 0 || height == 0) return;
        if (texture == null) return;

        // apply offsets to normalized x/y position:
        float tx = offsetX + x;
        float ty = offsetY + y;

        if (clipRegion(tx, ty, 0, 0, width, height, clipRect, 0, 1.0f, 1.0f)) {
            return;
        }

        // Blending is switched on only for a translucent color, and switched off again at the end.
        if (alpha < 255) {
            Gdx.gl.glEnable(GL20.GL_BLEND);
        }
        if (shapeRendererActive) {
            end();
        }

        // The batch color is swapped to color for the four strips, then restored to the previous
        // packedColor.
        int oldColor = packedColor;
        setPolygonMode(color);
        spriteBatch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        // The strips are the bottom, top, left and right edges of the clipped rectangle in GL
        // space. With virtualHeight 800, drawY 100 and height 50, the bottom strip is at y 650 and
        // the top strip at 699. A clipped frame draws its edges at the clip boundary.
        spriteBatch.draw(texture, drawX, virtualHeight - regionHeight - drawY, regionWidth, 1);
        spriteBatch.draw(texture, drawX, virtualHeight - drawY - 1, regionWidth, 1);
        spriteBatch.draw(texture, drawX, virtualHeight - regionHeight - drawY, 1, regionHeight);
        spriteBatch.draw(texture, drawX + regionWidth - 1, virtualHeight - regionHeight - drawY, 1, regionHeight);
        setPolygonMode(oldColor);
        shapeRendererActive = false;
        if (alpha < 255) {
            Gdx.gl.glDisable(GL20.GL_BLEND);
        }
    }

    /**
     * Fills a rectangle with the primary texture.
     */
    @Override
    public void drawGradient(final int x, final int y, final int width, final int height) {
        // Same checks and color swap as drawFrame; clipRegion receives the int sums promoted to
        // float.
        int alpha = (color >> 24) & 0xFF;
        if (alpha == 0) return;    // don't draw invisible
        if (width == 0 || height == 0) return;
        if (texture == null) return;

        if (clipRegion(offsetX + x, offsetY + y, 0, 0, width, height, clipRect, 0, 1.0f, 1.0f)) {
            return;
        }

        if (alpha < 255) {
            Gdx.gl.glEnable(GL20.GL_BLEND);
        }
        if (shapeRendererActive) {
            end();
        }

        int oldColor = packedColor;
        setPolygonMode(color);
        spriteBatch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        // One stretched draw of the primary texture covers the clipped rectangle.
        spriteBatch.draw(texture, drawX, virtualHeight - regionHeight - drawY, regionWidth, regionHeight);
        setPolygonMode(oldColor);
        shapeRendererActive = false;
        if (alpha < 255) {
            Gdx.gl.glDisable(GL20.GL_BLEND);
        }
    }

    /**
     * @see Renderer#clipRect(int, int, int, int, int)
     */
    @Override
    public void clipRect(int x1, int y1, int x2, int y2, int outline) {
        // Draws a line of thickness outline from (x1, y1) to (x2, y2), as one stretched and
        // rotated texel of the primary texture.
        int alpha = (color >> 24) & 0xFF;
        if (alpha == 0) return;    // don't draw invisible
        if (outline == 0) return;
        if (texture == null) return;

        if (alpha < 255) {
            Gdx.gl.glEnable(GL20.GL_BLEND);
        }

        // The bounding box of the two points only feeds the clip test and the scissor decision;
        // the line itself is drawn from the endpoints.
        int left = offsetX + Math.min(x1, x2);
        int top = offsetY + Math.min(y1, y2);
        int width = Math.abs(x1 - x2);
        int height = Math.abs(y1 - y2);

        float tx = left;
        float ty = top;

        // Clip the region to check if it is completely outside the clip area
        if (clipRegion(tx, ty, 0, 0, width, height, clipRect, 0, 1.0f, 1.0f)) {
            return;
        }

        if (shapeRendererActive) {
            end();
        }

        // clip failed --> line is definitely visible
        boolean changed = tx != drawX
                || ty != drawY
                || regionWidth != width
                || regionHeight != height;
        if (changed) {
            applyScissor();
            scissorChanged = true;
        }

        int originalColor = packedColor;
        setPolygonMode(color);
        // The angle is converted from radians to degrees and negated, because y points down on the
        // virtual screen. (0,0) to (10,10) gives atan2 45 degrees, so deg is -45.
        double deg = -Math.atan2(y2 - y1, x2 - x1) * 57.29577951308232;
        // The diagonal of the bounding box equals the segment length; a 3 by 4 box gives 5.
        double line = Math.pow(width * width + height * height, 0.5);
        spriteBatch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        // The one-texel source at 0,0 is stretched to length by outline and rotated about its own
        // origin, which sits at the first endpoint in GL space. The thickness therefore extends to
        // one side of the line rather than around it.
        spriteBatch.draw(texture, offsetX + x1, virtualHeight - offsetY - y1, 0.0f, 0.0f, (float) line, outline, 1.0f, 1.0f, (float) deg, 0, 0, 1, 1, false, false);
        setPolygonMode(originalColor);
        shapeRendererActive = false;

        if (alpha < 255) {
            Gdx.gl.glDisable(GL20.GL_BLEND);
        }
    }

    /**
     * @see Renderer#drawOutline(int, int, int, int)
     */
    @Override
    public void drawOutline(final int a, final int r, final int g, final int b) {
        // Each component must lie in 0 to 255. The parts are added into one int, so larger values
        // run into the neighbouring byte.
        color = (a << 24) + (r << 16) + (g << 8) + b;

        // Internally renders are expecting rgb as [0.0 - 1.0]
        float t = a * (alpha / 65025.0f);
        float red = r / 255.0f;
        float green = g / 255.0f;
        float blue = b / 255.0f;
        shapeRenderer.setColor(red, green, blue, t);
        if (font != null)
            font.getTexture().setColor(red, green, blue, t);
    }

    /**
     * @see Renderer#drawSprite(int, int, int, int, int, boolean)
     */
    @Override
    public void drawSprite(int cx, int cy, int topRadius, int angle, int range, boolean counterclockwise) {
        // Fills a fan of range sample points around (cx, cy) at radius topRadius. A negative range
        // draws nothing, and ranges over 361 are capped to fit arcVertices.
        if (range < 0) return;
        if (range > 361) range = 361;

        final int a = (color >> 24) & 0xFF;
        if (a == 0) return;
        if (topRadius == 0) return;

        // cx and cy is in window space so both x and y should be transformed as it.
        final int x = offsetX + cx;
        final int y = offsetY + cy;
        // Shape coordinates have y pointing up, so the center is flipped.
        final int flippedY = virtualHeight - y;

        // The sprite batch is stopped before the shape renderer begins. The flag makes the next
        // sprite draw restart the batch.
        if (!shapeRendererActive) {
            flush();
            shapeRendererActive = true;
        }

        if (a < 255) {
            Gdx.gl.glEnable(GL20.GL_BLEND);
        }

        // theta steps by one per sample, forward from angle, or backward through angle + 360 - i
        // when counterclockwise, which stays non-negative for a non-negative angle.
        for (int i = 0, theta; i < range; i++) {
            theta = counterclockwise ? (angle + 360 - i) : (angle + i);

            arcVertices[i][0] = (x + topRadius * TrigTable.cos(theta));
            arcVertices[i][1] = (flippedY + topRadius * TrigTable.sin(theta));
        }

        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        // Consecutive points form range - 1 triangles with the center, so range 91 gives 90. A
        // range of 0 or 1 draws nothing but still begins and ends the renderer.
        for (int i = 0; i < range - 1; i++) {
            // draw a cone with the top at the given center:
            shapeRenderer.triangle(x, flippedY,
                    arcVertices[i][0], arcVertices[i][1],
                    arcVertices[i + 1][0], arcVertices[i + 1][1]);
        }

        shapeRenderer.end();

        if (a < 255) {
            Gdx.gl.glDisable(GL20.GL_BLEND);
        }
    }

    /**
     * @see Renderer#drawStringScaled(String, int, int, int, int, int)
     */
    @Override
    public void drawStringScaled(String string,
                                 final int text_x,
                                 final int text_y,
                                 final int anchors,
                                 final int outline_argb,
                                 final int main_argb) {
        // Width and height are measured once and reused for all five draws.
        if (font == null || font.getTexture() == null) return;
        final int width = font.measureWidth(string);
        final int height = font.getHeight();
        final int alpha = (outline_argb >> 24) & 0xFF;
        // A visible outline color draws the string four times, shifted one pixel left, right, up
        // and down, before the main color draws it on top. The text color is left at main_argb
        // afterwards.
        if (alpha != 0) {
            setMatrixMode(outline_argb);
            drawTextAligned(string, text_x - 1, text_y, width, height, anchors);
            drawTextAligned(string, text_x + 1, text_y, width, height, anchors);
            drawTextAligned(string, text_x, text_y - 1, width, height, anchors);
            drawTextAligned(string, text_x, text_y + 1, width, height, anchors);
        }
        setMatrixMode(main_argb);
        drawTextAligned(string, text_x, text_y, width, height, anchors);
    }

    /**
     * @see Renderer#fillRect(int, int, int, int)
     */
    @Override
    public void fillRect(int x1, int y1, int x2, int y2) {
        // Stores right and bottom edges, not sizes, into defaultClip. The change takes effect at
        // the next begin().
        defaultClip.left = x1;
        defaultClip.top = y1;
        defaultClip.right = x2;
        defaultClip.bottom = y2;
    }

    /**
     * @see Renderer#drawRect(int, int, int, int)
     */
    @Override
    public void drawRect(int dstX, int dstY, int width, int height) {
        // The current clip is saved into defaultClip so begin() restores it, then clipRect becomes
        // the offset rectangle: offset 10, dstX 5 and width 100 give left 15 and right 115. The
        // scissor is not updated here; later draws push it when they find partial clipping.
        defaultClip.left = clipRect.left;
        defaultClip.top = clipRect.top;
        defaultClip.right = clipRect.right;
        defaultClip.bottom = clipRect.bottom;

        clipRect.left = offsetX + dstX;
        clipRect.top = offsetY + dstY;
        clipRect.right = clipRect.left + width;
        clipRect.bottom = clipRect.top + height;

    }

    /**
     * @see Renderer#setDepth(int)
     */
    @Override
    public void setDepth(final int depth) {
        // The global alpha runs 0 to 255. When it changes, both colors' alphas are recomputed from
        // their stored ARGB, so their RGB stays as set.
        if (alpha != depth) {

            alpha = depth;

            // Adjust midp color with new alpha
            float t = depth / 65025.0f;
            float a = ((color >> 24) & 0xFF) * t;
            float r = ((color >> 16) & 0xFF) / 255.0f;
            float g = ((color >> 8) & 0xFF) / 255.0f;
            float b = (color & 0xFF) / 255.0f;
            shapeRenderer.setColor(r, g, b, a);

            if (font != null) {
                font.getTexture().setColor(r, g, b, a);
            }

            // Adjust active color with new alpha
            a = ((packedColor >> 24) & 0xFF) * t;
            r = ((packedColor >> 16) & 0xFF) / 255.0f;
            g = ((packedColor >> 8) & 0xFF) / 255.0f;
            b = (packedColor & 0xFF) / 255.0f;

            spriteBatch.setColor(r, g, b, a);
            fontBatch.setColor(r, g, b, a);
        }
    }

    /**
     * Ends the sprite batch if it is running.
     */
    @Override
    public void flush() {
        // Safe to call repeatedly; it only ends a running batch.
        if (spriteBatchActive) {
            spriteBatch.end();
            spriteBatchActive = false;
        }
    }

    /**
     * @see Renderer#begin()
     */
    @Override
    public void begin() {
        // The clip goes back to defaultClip before flushBatches pushes it into the scissor box.
        clipRect.left = defaultClip.left;
        clipRect.top = defaultClip.top;
        clipRect.right = defaultClip.right;
        clipRect.bottom = defaultClip.bottom;

        flushBatches();
    }

    /**
     * Starts the sprite batch if it is not running.
     */
    @Override
    public void end() {
        // Starts the batch only when it is not already running.
        if (!spriteBatchActive) {
            spriteBatch.begin();
            spriteBatchActive = true;
        }
    }

    /**
     * @see Renderer#getPixelFormat()
     */
    @Override
    public int getPixelFormat() {
        // Returns the packed batch color last applied by setPolygonMode, without the global alpha.
        return packedColor;
    }

    /**
     * @see Renderer#getVirtualHeight()
     */
    @Override
    public int getVirtualHeight() {
        return virtualHeight;
    }

    /**
     * @see Renderer#getVirtualWidth()
     */
    @Override
    public int getVirtualWidth() {
        return virtualWidth;
    }

    /**
     * @see Renderer#dispose()
     */
    @Override
    public void dispose() {
        // After this the instance cannot draw. Each GL resource is released and its field nulled,
        // so a second call releases nothing further.
        clipRect = null;
        if (texture != null) {
            texture.dispose();
            texture = null;
        }
        if (spriteBatch != null) {
            spriteBatch.dispose();
            spriteBatch = null;
        }
        if (shapeRenderer != null) {
            shapeRenderer.dispose();
            shapeRenderer = null;
        }
        if (fontBatch != null) {
            fontBatch.dispose();
            fontBatch = null;
        }

        if (shaders != null) {
            for (ShaderProgram shader : shaders) {
                if (shader != null) shader.dispose();
            }
            shaders = null;
        }
    }

    /**
     * @see Renderer#setShader(int)
     */
    @Override
    public void setShader(final int shaderIndex) {
        // The index is cached, so repeating it does nothing. Indices 0 and 1 need initShaders
        // first; any other index, -1 included, passes null, which restores the batches' default
        // shader.
        if (this.shaderIndex != shaderIndex) {
            if (shaderIndex > -1 && shaderIndex < 2) {
                spriteBatch.setShader(shaders[shaderIndex]);
                fontBatch.setShader(shaders[shaderIndex]);
            } else {
                spriteBatch.setShader(null);
                fontBatch.setShader(null);
            }
            this.shaderIndex = shaderIndex;
        }
    }

    /**
     * Loads the primary texture.
     */
    public void initTexture() {
        // The asset path comes from AssetPath. The texture is the fill source for drawFrame,
        // drawGradient and clipRect and is filtered linearly whatever filterMode holds.
        StringBuilder path = AssetPath.appendWordFifteen(new StringBuilder());
        texture = new Texture(Gdx.files.internal(path.toString()));
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
    }

    /**
     * Loads a font and makes it the current and default font.
     */
    public void loadFont(final String name) {
        // The loaded font becomes both the current and the default font.
        BitmapFont.load(name);
        font = (BitmapFont) BitmapFont.getDefaultFont();
        this.defaultFont = font;
    }

    /**
     * Moves the drawing offset.
     */
    @Override
    public void setBlendFunc(int dx, int dy) {
        // Offsets add up, so a caller undoes a shift with the opposite deltas; 5 followed by -5
        // leaves the offset unchanged. All draw calls and drawRect apply them.
        this.offsetX += dx;
        this.offsetY += dy;
    }

    /**
     * Returns the shape renderer.
     */
    public ShapeRenderer getShapeRenderer() {
        // Drawing with this renderer directly bypasses the shapeRendererActive bookkeeping that
        // the draw methods rely on.
        return shapeRenderer;
    }

    /**
     * Returns the font batch.
     */
    public SpriteBatch getFontBatch() {
        return fontBatch;
    }

    /**
     * Returns the sprite batch.
     */
    public SpriteBatch getSpriteBatch() {
        // Its begin and end state is tracked by spriteBatchActive, which outside calls to begin or
        // end do not update.
        return spriteBatch;
    }

    /**
     * The getters from here to the end return raw clip and offset values. Rect width() and
     * height() are right minus left and bottom minus top.
     */
    @Override
    public int getFrameCount() {
        return defaultClip.top;
    }

    @Override
    public int getColumnCount() {
        return clipRect.left;
    }

    @Override
    public int getViewportWidth() {
        return clipRect.top;
    }

    @Override
    public int getTextureCount() {
        // Width of defaultClip, which after setVirtualSize equals virtualWidth.
        return defaultClip.width();
    }

    @Override
    public int getDepth() {
        return defaultClip.height();
    }

    @Override
    public int getFps() {
        // Width of clipRect, which changes with drawRect and begin().
        return clipRect.width();
    }

    @Override
    public int getMaxTextureSize() {
        return clipRect.height();
    }

    @Override
    public int getMaxSprites() {
        return defaultClip.left;
    }

    @Override
    public int getMaxTextures() {
        // The vertical offset as accumulated by setBlendFunc.
        return offsetY;
    }

    @Override
    public int getBatchSize() {
        return offsetX;
    }
}
