/*
 * A reusable drawable for one FramePart, placed at fixed world coordinates or pinned to a figure.
 * configure loads a part; the hit list and SpriteFactory state survive only when the same part and
 * figure are configured again. intersects culls the sprite against the camera, applyFilter applies
 * the part's hit effects to overlapping scene objects, and draw paints the sprite and advances its
 * animations. Type 6 parts draw one SheetPart directly, and other types draw up to three slot
 * animations through the factory. Culling bounds, hit areas and drawing all get their position
 * from getWorldX and getWorldY, so anchor, offset, scale and mirroring agree among them.
 */
package game.anim;

import java.util.ArrayList;

import app.geom.Rect2;
import app.map.GameVariables;
import app.pool.GameObject;
import app.pool.SkillData;
import app.render.Renderer;
import effects2.UnitEffect;
import engine.tilemap.TileMap;
import game.sprite.Animation;
import game.sprite.Sprite;
import game.sprite.SpriteBank;
import game.sprite.SpriteFactory;
import resources.Disposable;
import tiles.SheetPart;

/**
 * One pooled, drawable frame part placed in the world by AnimationEngine.addFrame. Its slot
 * animations play through its own SpriteFactory, one tick per draw.
 */
public class EngineSprite implements Disposable {

    private SpriteBank bank;
    /**
     * Per-sprite animation state; disposed when the part or figure changes and on dispose.
     */
    private SpriteFactory factory = new SpriteFactory();
    /**
     * Pool flag: configure sets it, and dispose or setActive(false) clears it.
     */
    private boolean active;
    private boolean pinned;
    private FramePart part;
    private GameObject figure;
    private GameObject linkedFigure;
    private short offsetX;
    private short offsetY;
    private short x;
    private short y;
    private byte direction;
    /**
     * A multiplier made from the percent value, 1.0 when that value is 0 or less; 150 gives 1.5.
     */
    private float scale;
    private short rotation;
    private SkillData skillData;
    /**
     * Objects the part's hit effects were applied to since it was configured with this part.
     */
    private ArrayList<GameObject> hits = new ArrayList<GameObject>();

    public EngineSprite(AnimationEngine engine, SpriteBank bank) {
        // Only the bank is kept; the engine argument is not stored.
        this.bank = bank;
    }

    /**
     * Activates the sprite for part. With followFigure set it is pinned to the figure, at the
     * figure's position plus the offset on every draw; otherwise it stays at (x, y). Direction 3
     * mirrors, scale is in percent (0 or less is 100), rotation in degrees is added to the part's,
     * and skillData (when given) makes the hit area. The remaining flags, order and width are
     * taken as given and not used for drawing.
     */
    public void configure(
        boolean followFigure,
        short offsetX,
        short offsetY,
        short x,
        short y,
        FramePart part,
        GameObject figure,
        GameObject linkedFigure,
        byte direction,
        short scale,
        short rotation,
        boolean flag0,
        boolean flag1,
        boolean flag2,
        boolean flag3,
        boolean flag4,
        boolean flag5,
        boolean flag6,
        boolean flag7,
        boolean flag8,
        boolean flag9,
        boolean flag10,
        boolean flag11,
        boolean flag12,
        boolean flag13,
        boolean flag14,
        int order,
        SkillData skillData,
        short width,
        boolean flag15
    ) {
        // A new part or figure starts an empty hit list, so its effects can reach objects the
        // previous use already hit; configuring the same pair again keeps both.
        if (this.part != part || this.figure != figure) {
            hits.clear();
            factory.dispose();
        }
        // Type 6 parts draw from their sheet part and have no slot animations to resolve against
        // the bank.
        if (part.getType() != 6) {
            part.resolveSlots(bank.getSprites());
        }
        this.active = true;
        this.pinned = followFigure;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.x = x;
        this.y = y;
        this.part = part;
        this.figure = figure;
        this.linkedFigure = linkedFigure;
        this.direction = direction;
        this.scale = scale > 0 ? scale / 100.0F : 1.0F;
        this.rotation = rotation;
        this.skillData = skillData;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isPinned() {
        return pinned;
    }

    public GameObject getObject() {
        return figure;
    }

    public FramePart getFramePart() {
        return part;
    }

    private boolean isMirrored() {
        return direction == 3;
    }

    /**
     * A pinned sprite follows the linked part object when there is one, else its figure.
     */
    private GameObject getAnchor() {
        return linkedFigure != null ? linkedFigure : figure;
    }

    /**
     * The part's origin in the world: the anchor plus the part's own offset, mirrored with the
     * sprite.
     */
    private int getWorldX() {
        // Pinned sprites read the anchor on every call, so they follow it as it moves; with no
        // anchor the stored x is used. Example: anchor x 200, offsetX 10 and sheet x 20 at scale
        // 1.5 give 210 + 30 = 240, or 180 when mirrored.
        int anchor = pinned && getAnchor() != null ? getAnchor().getX() + offsetX : x;
        int dx = part.getType() == 6 ? 0 : (int) (part.getSheetX() * scale);
        return isMirrored() ? anchor - dx : anchor + dx;
    }

    private int getWorldY() {
        int anchor = pinned && getAnchor() != null ? getAnchor().getY() + offsetY : y;
        // The vertical offset is never mirrored, and type 6 parts skip the sheet offset on both
        // axes.
        return part.getType() == 6 ? anchor : anchor + (int) (part.getSheetY() * scale);
    }

    private float getScaleX() {
        // A part scale of 0 or less means the sprite scale alone; a part scale of 2.0 with a
        // sprite scale of 0.5 gives 1.0.
        return part.getScaleX() > 0 ? part.getScaleX() * scale : scale;
    }

    private float getScaleY() {
        return part.getScaleY() > 0 ? part.getScaleY() * scale : scale;
    }

    /**
     * World bounds of what the sprite shows now, or null when it shows nothing.
     */
    private Rect2 getBounds() {
        if (part.getType() == 6) {
            SheetPart sheetPart = part.getSheetPart();
            // Type 6 bounds use the sheet part's unscaled width and height.
            return sheetPart == null ? null : new Rect2(getWorldX(), getWorldY(), sheetPart.getWidth(), sheetPart.getHeight());
        }
        // Only slot 0 gives the bounds used for culling and hits.
        Sprite sprite = part.getSlotSprite(factory, 0);
        if (sprite == null) {
            return null;
        }
        // World coordinates are cut to short here, so positions outside the short range wrap
        // around.
        return sprite.borrowFullBoundsAt((short) getWorldX(), (short) getWorldY(), direction);
    }

    /**
     * True when the sprite should be drawn: it overlaps the camera view of vw by vh (debug nonzero
     * passes everything) and, when status is nonzero, its part carries one of status's mask bits.
     */
    public boolean intersects(int vw, int vh, int status, int debug) {
        // The status mask is checked before debug, so debug does not get past it.
        if (status != 0 && !part.hasMaskBit(status)) {
            return false;
        }
        if (debug != 0) {
            return true;
        }
        Rect2 bounds = getBounds();
        // The camera position comes from TileMap's static state, not from a parameter.
        return bounds != null && bounds.intersects(TileMap.getCameraX(), TileMap.getCameraY(), vw, vh);
    }

    /**
     * Applies the part's hit effects (clips A) once to each object of the scene, other than the
     * sprite's figure, whose hit box meets the hit area. An object already hit by another sprite of
     * the same figure and part is skipped.
     */
    public void applyFilter(GameVariables variables, ArrayList<EngineSprite> sprites) {
        UnitEffect[] effects = part.getClipsA();
        if (effects == null) {
            return;
        }
        // Uses the skill data's area when there is skill data, else the drawn bounds; with
        // neither, nothing is applied.
        Rect2 area = skillData != null ? skillData.createEffect(getWorldX(), getWorldY(), direction) : getBounds();
        if (area == null || area.isEmpty()) {
            return;
        }
        for (GameObject target : variables.getObjects()) {
            // Skipped are the figure itself, objects this figure's part has already hit, and
            // objects whose hit box misses the area.
            if (target == figure || isHit(target, sprites) || !target.getHitBox().intersects(area)) {
                continue;
            }
            // Recorded before the effects run, so each target gets them at most once per
            // configured part.
            hits.add(target);
            for (int i = 0; i < effects.length; i++) {
                if (effects[i] != null) {
                    effects[i].apply(target, null, figure);
                }
            }
        }
    }

    private boolean isHit(GameObject target, ArrayList<EngineSprite> sprites) {
        for (int i = 0; i < sprites.size(); i++) {
            EngineSprite other = sprites.get(i);
            // Sprites with the same figure and part share their hits, so a part spread over
            // several sprites hits each object once.
            if ((other == this || (other.figure == figure && other.part == part)) && other.hits.contains(target)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Draws the part at its world position less (cx, cy), then moves its animations one tick on.
     */
    public void draw(Renderer renderer, int cx, int cy) {
        int drawX = getWorldX() - cx;
        int drawY = getWorldY() - cy;
        float angle = part.getRotation() + rotation;
        if (part.getType() == 6) {
            SheetPart sheetPart = part.getSheetPart();
            if (sheetPart != null) {
                // Type 6 uses the sprite scale on both axes rather than getScaleX and getScaleY,
                // and returns before flushDraw.
                sheetPart.draw(renderer, drawX, drawY, 0, isMirrored() ? 2 : 0, scale, scale, angle, 0, 0, part.getOpacity());
            }
            return;
        }
        for (int slot = 0; slot < 3; slot++) {
            Animation animation = part.getSlot(slot);
            if (animation == null) {
                continue;
            }
            // A color key of -1 means none; otherwise polygon mode is set for this slot only and
            // reset after it.
            int colorKey = factory.getSprite(animation).getColorKey();
            if (factory.getSprite(animation).hasFrames() && colorKey != -1) {
                renderer.setPolygonMode(colorKey);
            }
            // The rotated call takes no opacity argument; the unrotated call passes the part's
            // opacity.
            if (angle != 0) {
                factory.drawRotated(renderer, animation, drawX, drawY, isMirrored(), getScaleX(), getScaleY(), angle, 0, 0);
            } else {
                factory.drawAnimation(renderer, animation, drawX, drawY, isMirrored(), getScaleX(), getScaleY(), part.getOpacity());
            }
            if (colorKey != -1) {
                renderer.setPolygonMode(-1);
            }
        }
        // Called once after all slots have been drawn; type 6 parts never reach it.
        part.flushDraw(factory);
    }

    @Override
    public void dispose() {
        // Resets the factory and the hit list and drops every reference, including the bank, so a
        // later configure treats any part as new.
        active = false;
        factory.dispose();
        hits.clear();
        part = null;
        figure = null;
        linkedFigure = null;
        skillData = null;
        bank = null;
    }
}
