/*
 * Loads the animation table from an asset in applyAction and turns animation frames into pooled
 * EngineSprite objects that are later filtered and drawn. addAnimationFrame looks up a frame,
 * addFrame works out its position from the figure and offsets, and addFrameSprites configures one
 * sprite per frame part. Hiding a sprite only marks it inactive so later frames can reuse it; only
 * clearSprites and dispose empty the list. The bank and the sheet arrive through onMessage, and
 * the sheet must be set before applyAction because type 6 frame parts look it up while being read.
 */
package game.anim;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import actors.ActorBase;
import actors.AnimatedActor;
import engine.GameEngine;
import app.pool.SkillData;
import game.sprite.Sprite;
import game.sprite.SpriteBank;
import app.geom.Rect2;
import core.Addin;
import tiles.TaskManager;
import app.map.GameVariables;
import app.pool.GameObject;

import app.render.Renderer;
import app.render.AssetPath;

public class AnimationEngine extends ActorBase {

    /**
     * Filled by applyAction and indexed by the animation number passed to addAnimationFrame; null
     * until then.
     */
    private Animation[] animations;
    /**
     * Sprite pool. Order matters: findFreeSprite starts its search at a part index, and
     * drawSpritesAt draws in list order.
     */
    private ArrayList<EngineSprite> sprites = new ArrayList<EngineSprite>();
    /**
     * Passed to each EngineSprite when it is created. Sprites created before onMessage supplies a
     * bank receive the value the field held at that time, and reassigning the field later does not
     * reach them.
     */
    private SpriteBank bank;
    /**
     * Set through onMessage and read by FramePart.read for type 6 parts while animations load.
     */
    private TaskManager sheet;

    /**
     * Deactivates every sprite but keeps it in the pool, so the next frames added reuse it instead
     * of allocating.
     */
    public void clearSelection() {
        int spriteCount = sprites.size();
        for (int i = 0; i < spriteCount; i++) {
            EngineSprite sprite = sprites.get(i);
            if (sprite.isActive()) {
                sprite.setActive(false);
            }
        }
    }

    /**
     * Mode 0 deactivates the active pinned sprites of mob, mode 1 the active unpinned ones, and
     * mode 2 all of its active sprites; any other mode does nothing. A null mob matches every
     * sprite.
     */
    public void setSelectionByMode(GameObject mob, byte type) {
        switch (type) {
            case 0:
                hideUnpinnedSpritesOfLayer(mob);
                break;

            case 1:
                hidePinnedSpritesOfLayer(mob);
                break;

            case 2:
                hideSpritesOfLayer(mob);
                break;
        }
    }

    /**
     * Returns the first sprite at or after index layer whose isActive is false. When none is free
     * it appends a new one at the end of the list, so the new sprite's index can be larger than
     * layer.
     */
    public EngineSprite getSprite(int layer) {
        EngineSprite sprite = findFreeSprite(layer);
        if (sprite == null) {
            sprite = new EngineSprite(this, bank);
            sprites.add(sprite);
        }
        return sprite;
    }

    /**
     * Configures one pooled sprite per part of frame and returns the part count; a frame with no
     * parts touches nothing and returns 0.
     */
    private int addFrameSprites(
        Frame frame,
        GameObject figure,
        GameObject linkedFigure,
        boolean followFigure,
        short offsetX,
        short offsetY,
        int x,
        int y,
        byte direction,
        short scale,
        short rotation,
        boolean pKntex,
        boolean pKkntx,
        boolean pVisible,
        boolean pKen,
        boolean pKntfx,
        boolean pKntmx,
        boolean pAddPoly,
        boolean pRktn,
        boolean pKkntCenter,
        boolean pKntfxC,
        boolean pAutoSize,
        boolean ratioConstant,
        boolean pAllowLatest,
        boolean onlyLocalCollisionRects,
        boolean applyModulation,
        int shotOrder,
        SkillData skillData,
        short w,
        boolean pMabtg
    ) {
        FramePart[] parts = frame.getParts();
        for (int i = 0; i < parts.length; i++) {
            FramePart part = parts[i];
            // Part i searches for a free sprite from pool index i, so with an empty pool parts 0,
            // 1 and 2 land at indices 0, 1 and 2.
            EngineSprite attachedSprite = getSprite(i);
            // x and y are cast to short here, so values outside -32768 to 32767 wrap; for example
            // 40000 becomes -25536.
            attachedSprite.configure(
                followFigure,
                offsetX,
                offsetY,
                (short)x,
                (short)y,
                part,
                figure,
                linkedFigure,
                direction,
                scale,
                rotation,
                pKntex,
                pKkntx,
                pVisible,
                pKen,
                pKntfx,
                pKntmx,
                pAddPoly,
                pRktn,
                pKkntCenter,
                pKntfxC,
                pAutoSize,
                ratioConstant,
                pAllowLatest,
                onlyLocalCollisionRects,
                applyModulation,
                shotOrder,
                skillData,
                w,
                pMabtg
            );
        }

        return parts.length;
    }

    /**
     * roundId 0 accepts every active sprite; any other value also needs bit 2048 in the part's
     * mask. applyFilter always passes 0.
     */
    private boolean isDrawable(EngineSprite sprite, short roundId) {
        return sprite.isActive() && (roundId == 0 || sprite.getFramePart().hasMaskBit(2048));
    }

    private EngineSprite findFreeSprite(int layer) {
        for (int i = layer; i < sprites.size(); i++) {
            EngineSprite sprite = sprites.get(i);
            if (!sprite.isActive()) {
                return sprite;
            }
        }
        return null;
    }

    private void hidePinnedSpritesOfLayer(GameObject mob) {
        int spriteCount = sprites.size();
        for (int i = 0; i < spriteCount; i++) {
            EngineSprite sprite = sprites.get(i);
            if ((sprite.getObject() == mob || mob == null) && sprite.isActive() && !sprite.isPinned()) {
                sprite.setActive(false);
            }
        }
    }

    private void hideUnpinnedSpritesOfLayer(GameObject mob) {
        int spriteCount = sprites.size();
        for (int i = 0; i < spriteCount; i++) {
            EngineSprite sprite = sprites.get(i);
            if ((sprite.getObject() == mob || mob == null) && sprite.isActive() && sprite.isPinned()) {
                sprite.setActive(false);
            }
        }
    }

    private void hideSpritesOfLayer(GameObject mob) {
        int spriteCount = sprites.size();
        for (int i = 0; i < spriteCount; i++) {
            EngineSprite sprite = sprites.get(i);
            if ((sprite.getObject() == mob || mob == null) && sprite.isActive()) {
                sprite.setActive(false);
            }
        }
    }

    /**
     * Each active sprite receives the whole pool, inactive entries included.
     */
    public void applyFilter(GameVariables variables) {
        int spriteCount = sprites.size();
        for (int i = 0; i < spriteCount; i++) {
            EngineSprite sprite = sprites.get(i);
            if (isDrawable(sprite, (short)0)) {
                sprite.applyFilter(variables, sprites);
            }
        }
    }

    /**
     * Draws active sprites in pool order. Each sprite decides from vw, vh, globalStatus and pDebug
     * whether it is in view; cx and cy go only to draw.
     */
    public void drawSpritesAt(Renderer renderer, int cx, int cy, int vw, int vh, int globalStatus, int pDebug) {
        int spriteCount = sprites.size();
        for (int i = 0; i < spriteCount; i++) {
            EngineSprite sprite = sprites.get(i);
            if (sprite.isActive() && sprite.intersects(vw, vh, globalStatus, pDebug)) {
                sprite.draw(renderer, cx, cy);
            }
        }
    }

    /**
     * Returns the engine's own list, not a copy, so a caller that adds or removes entries changes
     * the pool that findFreeSprite and the drawing loop use.
     */
    public ArrayList<EngineSprite> getSpriteList() {
        return sprites;
    }

    @Override
    public void onMessage(Addin msg, Object obj) {
        // Any other message object is ignored. A later SpriteBank or AnimatedActor message
        // replaces the bank, but only sprites created after that receive it.
        if ((obj instanceof SpriteBank)) {
            bank = (SpriteBank)obj;
        } else if ((obj instanceof AnimatedActor)) {
            // The map hands itself on when linked; its bank was loaded before that link.
            bank = ((AnimatedActor)obj).getAnimations();
        } else if ((obj instanceof TaskManager)) {
            sheet = (TaskManager)obj;
        }

    }

    public TaskManager getSheet() {
        return sheet;
    }

    /**
     * Disposes every sprite and empties the pool. Unlike dispose, the list stays usable, so
     * getSprite afterwards allocates again from index 0.
     */
    public void clearSprites() {
        for (int i = 0; i < sprites.size(); i++) {
            sprites.get(i).dispose();
        }
        sprites.clear();
    }

    /**
     * Expects applyAction to have created animations with every entry filled. sprites becomes
     * null, so any later call that touches the pool throws NullPointerException.
     */
    @Override
    public void dispose() {
        for (int i = 0; i < animations.length; i++) {
            animations[i].dispose();
            animations[i] = null;
        }
        animations = null;
        for (int i = 0; i < sprites.size(); i++) {
            sprites.get(i).dispose();
        }
        sprites.clear();
        sprites = null;
    }

    @Override
    public void applyAction(GameEngine engine) {
        // The file path comes entirely from AssetPath; nothing in this engine varies it.
        StringBuilder b = new StringBuilder();
        b = AssetPath.appendWordEight(b);
        String file = b.toString();
        // Read errors are printed and swallowed, and register runs either way. A failure inside
        // the loop leaves the later entries of animations null.
        try {
            InputStream is = AssetPath.openAsset(file);
            DataInputStream dis = new DataInputStream(is);
            try {
                // Stream layout: an int animation count, then each animation in order, all sharing
                // this engine.
                int animationCount = dis.readInt();
                animations = new Animation[animationCount];
                for (int i = 0; i < animationCount; i++) {
                    animations[i] = new Animation(this);
                    animations[i].read(dis);
                }
            } finally {
                // The data stream is closed first and then the underlying asset stream, whether
                // reading succeeded or failed.
                dis.close();
                is.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.register(this);
    }

    /**
     * Looks up the frame and passes the other arguments on by position. For example, layerId arrives
     * in addFrame as pAllowLatest and pAllowLatest arrives as onlyLocalCollisionRects.
     */
    public int addAnimationFrame(
        int animation,
        int frameId,
        int offsetX,
        int offsetY,
        GameObject figure,
        GameObject linkedFigure,
        byte direction,
        short scale,
        short rotation,
        boolean pBckSmr,
        boolean pBckLsv,
        boolean animationType,
        boolean pKen,
        boolean pKntfx,
        boolean pKntmx,
        boolean pAddPoly,
        boolean pRktn,
        boolean pKkntCenter,
        boolean pKntfxC,
        boolean pAutoSize,
        boolean layerId,
        boolean ratioConstant,
        boolean pAllowLatest,
        boolean fixedPosition,
        boolean applyModulation,
        int shotOrder,
        SkillData skillData,
        short w,
        boolean pMabtg
    ) {
        // animation and frameId index arrays directly, so an out-of-range value throws
        // ArrayIndexOutOfBoundsException.
        Frame frame = animations[animation].getFrame(frameId);
        return addFrame(
            frame,
            offsetX,
            offsetY,
            figure,
            linkedFigure,
            direction,
            scale,
            rotation,
            pBckSmr,
            pBckLsv,
            animationType,
            pKen,
            pKntfx,
            pKntmx,
            pAddPoly,
            pRktn,
            pKkntCenter,
            pKntfxC,
            pAutoSize,
            layerId,
            ratioConstant,
            pAllowLatest,
            fixedPosition,
            applyModulation,
            shotOrder,
            skillData,
            w,
            pMabtg
        );
    }

    /**
     * Returns the number of sprites configured, or 0 when nothing was added or the fixed path ran.
     * Outside the fixed path figure must be non-null, since both other branches read it.
     */
    public int addFrame(
        Frame frame,
        int offsetX,
        int offsetY,
        GameObject figure,
        GameObject linkedFigure,
        byte direction,
        short scale,
        short rotation,
        boolean absoluteOffset,
        boolean pUpdateAnimation,
        boolean pVisible,
        boolean pKen,
        boolean pKntfx,
        boolean pKntmx,
        boolean pAddPoly,
        boolean pRktn,
        boolean pKkntCenter,
        boolean pKntfxC,
        boolean pAutoSize,
        boolean pAllowLatest,
        boolean ratioConstant,
        boolean onlyLocalCollisionRects,
        boolean fixedPosition,
        boolean applyModulation,
        int shotOrder,
        SkillData skillData,
        short w,
        boolean pMabtg
    ) {
        // This path skips positioning: both offsets become Short.MIN_VALUE, the sprites do not
        // follow the figure, and x and y take the raw offsets. It returns 0 rather than the
        // part count.
        if (fixedPosition) {
            // The int offsets go through as x and y and are cast to short inside addFrameSprites.
            addFrameSprites(
                frame,
                figure,
                linkedFigure,
                false,
                Short.MIN_VALUE,
                Short.MIN_VALUE,
                offsetX,
                offsetY,
                direction,
                scale,
                rotation,
                absoluteOffset,
                pUpdateAnimation,
                pVisible,
                pKen,
                pKntfx,
                pKntmx,
                pAddPoly,
                pRktn,
                pKkntCenter,
                pKntfxC,
                pAutoSize,
                pAllowLatest,
                ratioConstant,
                onlyLocalCollisionRects,
                applyModulation,
                shotOrder,
                skillData,
                w,
                pMabtg
            );
            return 0;
        }
        // These zero defaults are what the centring branch passes on as the relative offsets.
        short x = 0;
        short y = 0;
        short relativeX = 0;
        short relativeY = 0;
        boolean followFigure = false;
        // Integer.MIN_VALUE offsets centre the frame on the figure's sprite bounds
        if ((offsetX == Integer.MIN_VALUE || offsetY == Integer.MIN_VALUE)) {
            // figure must be non-null here. A figure with no framed sprite, or with empty bounds,
            // adds nothing and returns 0.
            Sprite sprite = figure.getSprite(true);
            // One offset equal to Integer.MIN_VALUE is enough to take this branch; the other
            // offset is then not used.
            if (sprite == null || !sprite.hasFrames()) {
                return 0;
            }
            Rect2 bounds = figure.getSpriteBounds(sprite);
            if (!bounds.isEmpty()) {
                // The centre is the left edge plus half the width, rounded down by the shift:
                // bounds x 10 and width 21 give 10 + 10 = 20.
                x = (short)(bounds.x + (bounds.width >> 1));
                y = (short)(bounds.y + (bounds.height >> 1));
                followFigure = false;
            } else {
                return 0;
            }
        } else {
            // Example: a figure at x 100 with offsetX -20 gives x 80 and relativeX -20. The
            // absolute position is cast to short, and the relative offsets are passed on as well.
            followFigure = true;
            x = (short)(figure.getX() + offsetX);
            y = (short)(figure.getY() + offsetY);
            relativeX = (short)offsetX;
            relativeY = (short)offsetY;
        }
        // Returns the part count. In this call ratioConstant and pAllowLatest change places.
        return addFrameSprites(
            frame,
            figure,
            linkedFigure,
            followFigure,
            relativeX,
            relativeY,
            x,
            y,
            direction,
            scale,
            rotation,
            absoluteOffset,
            pUpdateAnimation,
            pVisible,
            pKen,
            pKntfx,
            pKntmx,
            pAddPoly,
            pRktn,
            pKkntCenter,
            pKntfxC,
            pAutoSize,
            pAllowLatest,
            ratioConstant,
            onlyLocalCollisionRects,
            applyModulation,
            shotOrder,
            skillData,
            w,
            pMabtg
        );
    }

}
