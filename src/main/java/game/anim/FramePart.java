/*
 * Describes one drawable piece of a frame as read from the animation stream: sprite slot indices,
 * transform values, either a sheet tile or raw sheet coordinates and scale, depth, masks, up to
 * three Attachment links and three UnitEffect arrays. read fills the fields in a fixed stream
 * order. resolveSlots must then be called with the sprite data, or the slot getters and draw
 * helpers see only null slots. The draw helpers switch the renderer's polygon mode around a single
 * slot draw and reset it to -1 afterwards.
 */
package game.anim;

import java.io.DataInputStream;

import effects2.UnitEffect;
import game.sprite.Sprite;
import game.sprite.SpriteData;
import game.sprite.SpriteFactory;
import resources.Disposable;
import loading.Loadable;
import tiles.SheetPart;
import tiles.TaskManager;

import app.render.Renderer;

public class FramePart implements Loadable, Disposable {

    /**
     * Index into the SpriteData array given to resolveSlots.
     */
    private short spriteIndex;
    /**
     * slot0 is a zero-based animation index; slot1 and slot2 are one-based, and 0 leaves that slot
     * empty.
     */
    private short slot0;
    private short slot1;
    private short slot2;
    /**
     * Filled only by resolveSlots; entries stay null until then and for empty slots.
     */
    private game.sprite.Animation[] slots;
    private short baseZ;
    /**
     * mask and layer form the low and high 16 bits of the value that hasMaskBit tests.
     */
    private short mask;
    private short linkKind;
    private int linkId;
    private byte flags;
    private byte type;
    private int id;
    private short zoom;
    private short rotation;
    private short sheetX;
    private short sheetY;
    private float scaleX;
    private float scaleY;
    private byte priority;
    private int flagsExtra;
    private byte opacity;
    private short layer;
    private int zOrder;
    private Attachment parentAttachment;
    private Attachment secondAttachment;
    private Attachment attachment;
    private SheetPart sheetPart;
    private UnitEffect[] clipsB;
    private UnitEffect[] clipsA;
    private UnitEffect[] clipsC;
    private AnimationEngine engine;
    
    public FramePart(AnimationEngine engine) {
        slots = new game.sprite.Animation[3];
        this.engine = engine;
    }

    @Override
    public void read(DataInputStream dis) throws Exception {
        spriteIndex = dis.readShort();
        slot0 = dis.readShort();
        slot1 = dis.readShort();
        flags = dis.readByte();
        type = dis.readByte();
        id = dis.readInt();
        zoom = dis.readShort();
        rotation = dis.readShort();
        // Type 6 parts read a tilesheet and tile number instead of sheet coordinates and scale,
        // which then stay 0.
        if (type == 6) {
            short tilesheetNo = dis.readShort();
            short tileNo = dis.readShort();
            // -1 in either number means no tile. Otherwise the engine's sheet must already be set,
            // or the lookup throws.
            if (tilesheetNo == -1 || tileNo == -1) {
                sheetPart = null;
            } else {
                TaskManager sheet = engine.getSheet();
                SheetPart[] parts = sheet.getSheetParts(tilesheetNo);
                sheetPart = parts[tileNo];
            }
        } else {
            sheetX = dis.readShort();
            sheetY = dis.readShort();
            // Scale is stored in thousandths: a stored 1500 becomes 1.5.
            scaleX = dis.readShort() / 1000.0F;
            scaleY = dis.readShort() / 1000.0F;
        }
        baseZ = dis.readShort();
        mask = dis.readShort();
        layer = dis.readShort();
        slot2 = dis.readShort();
        priority = dis.readByte();
        flagsExtra = dis.readInt();
        zOrder = dis.readInt();
        // Non-negative depths are made relative to baseZ: a stored 5 with baseZ 100 gives 105. A
        // negative value is kept as read.
        if (zOrder >= 0)
            zOrder += baseZ;
        opacity = dis.readByte();
        // Each attachment is preceded by a presence flag. Only the third is followed by a link
        // kind and id, so linkKind and linkId stay 0 when it is absent.
        if (dis.readBoolean()) {
            parentAttachment = new Attachment(engine);
            parentAttachment.read(dis);
        }
        if (dis.readBoolean()) {
            secondAttachment = new Attachment(engine);
            secondAttachment.read(dis);
        }
        if (dis.readBoolean()) {
            attachment = new Attachment(engine);
            attachment.read(dis);
            linkKind = dis.readShort();
            linkId = dis.readInt();
        }
        // The three effect arrays follow in B, A, C order.
        clipsB = UnitEffect.readArray(dis);
        clipsA = UnitEffect.readArray(dis);
        clipsC = UnitEffect.readArray(dis);
    }

    public game.sprite.Animation getSlot(int slot) {
        return slots[slot];
    }

    public UnitEffect[] getClipsA() {
        return clipsA;
    }

    public final Sprite getSlotSprite(SpriteFactory factory, int slot) {
        game.sprite.Animation animation = slots[slot];
        if (animation != null) {
            return factory.getSprite(animation);
        }
        return null;
    }

    public short getBaseZ() {
        return baseZ;
    }

    public int getFlagsExtra() {
        return flagsExtra;
    }

    public float getScaleX() {
        return scaleX;
    }

    public byte getFlags() {
        return flags;
    }

    public Attachment getSecondAttachment() {
        return secondAttachment;
    }

    public Attachment getParentAttachment() {
        return parentAttachment;
    }

    public Attachment getChildAttachment() {
        return attachment;
    }

    public byte getPriority() {
        return priority;
    }

    public short getLinkKind() {
        return linkKind;
    }

    public int getLinkId() {
        return linkId;
    }

    /**
     * Example: mask 0x0800 and layer 1 give 0x00010800, so tests for 2048 and for 0x10000 are both
     * true. Masking with 0xffff keeps a negative mask from spreading into the layer half.
     */
    public boolean hasMaskBit(int mask) {
        int bitmask = 0 | (this.mask & 0xffff);
        bitmask |= layer << 16 & 0xffff0000;
        return (mask & bitmask) != 0;
    }

    public byte getOpacity() {
        return opacity;
    }

    public int getZOrder() {
        return zOrder;
    }

    public short getZoom() {
        return zoom;
    }

    public short getRotation() {
        return rotation;
    }

    public SheetPart getSheetPart() {
        return sheetPart;
    }

    public short getSheetX() {
        return sheetX;
    }

    public byte getType() {
        return type;
    }

    public void disposeSlot(SpriteFactory factory, int slot) {
        factory.setSprite(slots[slot], null);
    }

    /**
     * slot must hold a resolved animation, because getColorKey is called on the sprite without a
     * null check. The mode is set only when the sprite has frames and the key is not -1, and it is
     * reset whenever the key is not -1.
     */
    public void drawSlotWithBlend(Renderer renderer, SpriteFactory factory, int slot, int x, int y) {
        Sprite sprite = getSlotSprite(factory, slot);
        int colorKey = sprite.getColorKey();
        if (sprite.hasFrames() && colorKey != -1)
            renderer.setPolygonMode(colorKey);
        factory.drawAnimation(renderer, slots[slot], x, y, false, 1.0F, 1.0F, (byte)-1);
        if (colorKey != -1)
            renderer.setPolygonMode(-1);
    }

    /**
     * Example: slot1 of 3 selects animations[2], while slot0 of 0 selects animations[0].
     * spriteIndex must be within spriteDatas.
     */
    public void resolveSlots(SpriteData[] spriteDatas) {
        game.sprite.Animation[] animations = spriteDatas[spriteIndex].getAnimations();
        slots[0] = animations[slot0];
        if (slot1 != 0)
            slots[1] = animations[slot1 - 1];
        if (slot2 != 0)
            slots[2] = animations[slot2 - 1];
    }

    /**
     * Handles the polygon mode as drawSlotWithBlend does, but draws the slot's animation turned by
     * rotation.
     */
    public void drawSlotRotated(Renderer renderer, SpriteFactory factory, int slot, int x, int y, float rotation) {
        Sprite sprite = getSlotSprite(factory, slot);
        int colorKey = sprite.getColorKey();
        if (sprite.hasFrames() && colorKey != -1)
            renderer.setPolygonMode(colorKey);
        factory.drawRotated(renderer, slots[slot], x, y, false, 1.0F, 1.0F, rotation, 0.0F, 0.0F);
        if (colorKey != -1)
            renderer.setPolygonMode(-1);
    }

    public void flushDraw(SpriteFactory factory) {
        factory.flush();
    }

    /**
     * Only drops references; the attachments and effects are not disposed here. slots becomes
     * null, so getSlot and the draw helpers throw afterwards.
     */
    @Override
    public void dispose() {
        sheetPart = null;
        slots = null;
        parentAttachment = null;
        secondAttachment = null;
        attachment = null;
        clipsB = null;
        clipsA = null;
        clipsC = null;
    }

    public int getId() {
        return id;
    }

    public UnitEffect[] getClipsB() {
        return clipsB;
    }

    public UnitEffect[] getClipsC() {
        return clipsC;
    }

    public float getScaleY() {
        return scaleY;
    }

    public short getSheetY() {
        return sheetY;
    }

}
