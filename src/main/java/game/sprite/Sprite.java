/*
 * Holds one frame's data read from a stream: six optional rectangles and a box, a scale, optional
 * skill and playback values, sizes and a list of Parts that do the painting. The SkillData methods
 * map onto these stored fields, and some of them pick a random entry from byte lists. The borrow
 * methods copy a stored rectangle into a static scratch object shared by all sprites, and the At
 * variants mirror and move that copy. Painting folds the stored scale into the caller's scale and
 * passes the result to each Part. readFrom must run first, and dispose drops the data it read.
 */
package game.sprite;

import java.io.DataInputStream;

import app.geom.Rect2;
import app.part.Part;
import app.pool.SkillData;
import app.render.Playback;
import app.render.Renderer;

public class Sprite extends Asset implements SkillData
{
    protected Sprite( Animation _owner ) {
    }

    /**
     * Reads a short count followed by that many bytes; a count of 0 gives an empty array, and a
     * negative count makes the allocation throw NegativeArraySizeException.
     */
    private byte[] readBytes( DataInputStream dis )
            throws Exception
    {
        short n = dis.readShort();
        byte[] result = new byte[ n ];
        for( int i = 0; i < n; i++ ) {
            result[ i ] = dis.readByte();
        }
        return result;
    }

    @Override
    public short getCost() {
        return pivotY;
    }

    @Override
    public Rect2 createEffect( int x, int y, short direction ) {
        // This is the shared scratch copy of frameBounds, so the next borrowFrameBounds or
        // createEffect call on any sprite overwrites it.
        Rect2 result = borrowFrameBounds();
        // Mirrors about x = 0, because x - (x + right) leaves x as minus getRight(); if getRight()
        // returns 7, x becomes -7, and translate then offsets the box by (x, y).
        if( direction == 3 ) {
            // mirror horizontally
            result.x -= ( result.x + result.getRight() );
        }
        result.translate( x, y );
        return result;
    }


    /**
     * Copies into a static scratch rectangle shared by every Sprite, so use or copy the result
     * before the next borrowClipBounds call on any sprite.
     */
    public Rect2 borrowClipBounds() {
        clipBounds.copyTo( tempClipBounds );
        return tempClipBounds;
    }


    public Rect2 borrowClipBoundsAt( short x, short y, short direction ) {
        Rect2 result = borrowClipBounds();
        // Uses the same mirroring and translation as createEffect.
        if( direction == 3 ) {
            // mirror horizontally
            result.x -= ( result.x + result.getRight() );
        }
        result.translate( x, y );
        return result;
    }

    @Override
    public short getRange() {
        // Math.random() lies in [0, 1), so the index runs from 0 to length - 1; with 4 entries,
        // 0.8 gives index 3. The array is only set when hasFrames was nonzero in the stream, and
        // an empty one throws here. Bytes are signed, so a stored 0xF0 returns -16.
        return rangeValues[ (int)( Math.random() * rangeValues.length ) ];
    }

    @Override
    public short getDamage() {
        // Uses the same random pick as getRange, over damageValues.
        return damageValues[ (int)( Math.random() * damageValues.length ) ];
    }


    public Rect2 borrowFrameBounds() {
        frameBounds.copyTo( tempFrameBounds );
        return tempFrameBounds;
    }

    public Rect2 borrowFullBounds() {
        fullBounds.copyTo( tempFullBounds );
        return tempFullBounds;
    }


    public Rect2 borrowFullBoundsAt( short x, short y, short direction ) {
        // Uses the same mirroring and translation as createEffect, applied to the scratch copy of
        // fullBounds.
        Rect2 result = borrowFullBounds();
        if( direction == 3 ) {
            // mirror horizontally
            result.x -= ( result.x + result.getRight() );
        }
        result.translate( x, y );
        return result;
    }


    public Rect2 borrowLastBounds() {
        lastBounds.copyTo( tempLastBounds );
        return tempLastBounds;
    }

    public Rect2 borrowLastBoundsAt( short x, short y, short direction ) {
        // Uses the same mirroring and translation as createEffect, applied to the scratch copy of
        // lastBounds.
        Rect2 result = borrowLastBounds();
        if( direction == 3 ) {
            // mirror horizontally
            result.x -= ( result.x + result.getRight() );
        }
        result.translate( x, y );
        return result;
    }


    public Rect2 borrowCropBounds() {
        cropBounds.copyTo( tempCropBounds );
        return tempCropBounds;
    }

    @Override
    public short getSpeed() {
        return originX;
    }


    public Rect2 borrowCropBoundsAt( short x, short y, short direction ) {
        // Uses the same mirroring and translation as createEffect, applied to the scratch copy of
        // cropBounds.
        Rect2 result = borrowCropBounds();
        if( direction == 3 ) {
            // mirror horizontally
            result.x -= ( result.x + result.getRight() );
        }
        result.translate( x, y );
        return result;
    }


    public short getFrameCount() {
        return frameCount;
    }

    public byte getVariantCount() {
        return variantCount;
    }

    public short getMoveSpeed() {
        return speed;
    }

    public short getPivotX() {
        return pivotX;
    }

    public short getAltHeight() {
        return altHeight;
    }


    public int getColorKey() {
        return colorKey;
    }


    public Playback getCurrentAction() {
        // An actionIndex of -1 (stored as 0, or left at its default when hasFrames is zero) gives
        // null; otherwise it indexes the static actions array set by setActions.
        return actionIndex < 0 ?
                null :
                actions[ actionIndex ];
    }

    public short getActionIndex() {
        return actionIndex;
    }

    /**
     * Zero-based; -1 means no action.
     */
    private short actionIndex = -1;

    @Override
    public byte getType() {
        return hasFrames;
    }


    public Part[] getParts() {
        return parts;
    }


    public Box borrowBox() {
        rootBox.copyBoxTo( tempBox );
        return tempBox;
    }

    /**
     * Mirrors and translates a copy of the box like the rectangles, and copies the extra byte
     * unchanged.
     */
    public Box borrowBoxAt( int x, int y, short direction ) {
        Box result = borrowBox();

        if( direction == 3 ) {
            // mirror horizontally
            result.x -= ( result.x + result.getRight() );
        }
        result.translate( x, y );

        return result;
    }


    public short getScaledAltHeight() {
        // The cast truncates toward zero: altHeight 33 at scaleY 1.5 gives 49.5, stored as 49, and
        // results beyond the short range wrap. The other scaled getters work the same way.
        return (short)( altHeight * scaleY );
    }

    public short getScaledBaseWidth() {
        return (short)( baseWidth * scaleX );
    }


    public short getScaledBaseHeight() {
        return (short)( baseHeight * scaleY );
    }


    public short getScaledAltWidth() {
        return (short)( altWidth * scaleX );
    }


    @Override
    public void dispose() {
        // Drops the read data without disposing the Parts; the borrow methods and the random
        // SkillData getters need these fields, so none of them can be used afterwards.
        cropBounds = null;

        frameBounds = null;

        parts = null;

        lastBounds = null;

        fullBounds = null;

        clipBounds = null;

        rootBox = null;

        rangeValues = null;

        damageValues = null;

        powerValues = null;

        durationValues = null;
    }


    public byte getLoopCount() {
        return loopCount;
    }

    /**
     * The SkillData cooldown is the colour mask value.
     */
    @Override
    public int getCooldown() {
        return colorMask;
    }

    @Override
    public short getDuration() {
        // Uses the same random pick as getRange, over durationValues.
        return durationValues[ (int)( Math.random() * durationValues.length ) ];
    }

    public byte getAlphaMode() {
        return alphaMode;
    }

    public byte getPaletteIndex() {
        return paletteIndex;
    }


    public byte getBlendMode() {
        return blendMode;
    }

    public short getAltWidth() {
        return altWidth;
    }

    @Override
    public short getPower() {
        // Uses the same random pick as getRange, over powerValues.
        return powerValues[ (int)( Math.random() * powerValues.length ) ];
    }

    public byte getLoopMode() {
        return loopMode;
    }


    public short getDuration2() {
        return delay;
    }

    public short getAnimSpeed() {
        return animSpeed;
    }

    public boolean hasFrames() {
        return hasFrames != 0;
    }

    /**
     * The SkillData target is the flags byte.
     */
    @Override
    public byte getTarget() {
        return flags;
    }

    /**
     * The SkillData crit is pivotOffset.
     */
    @Override
    public short getCrit() {
        return pivotOffset;
    }

    public void paint( Renderer renderer, int x, int y, boolean flipped, float scaleX, float scaleY ) {
        // Passes the fixed alpha argument (byte)-1 on to every part.
        paintScaled( renderer, x, y, flipped, scaleX, scaleY, (byte)-1 );
    }


    public void paintScaled( Renderer renderer, int x, int y, boolean flipped, float scaleX, float scaleY, byte alpha ) {
        float finalScaleX;
        float finalScaleY;
        // When the caller asks for no extra scale, the stored scale is used as is; otherwise the
        // two multiply, so a stored 1.5 with a caller's 2.0 gives 3.0.
        if( scaleX == 1.0F && scaleY == 1.0F ) {
            finalScaleX = this.scaleX;
            finalScaleY = this.scaleY;
        } else {
            finalScaleX = this.scaleX * scaleX;
            finalScaleY = this.scaleY * scaleY;
        }
        if( parts != null ) {
            for( int i = 0; i < parts.length; ++i ) {
                // Null entries in parts are skipped.
                if( parts[ i ] != null ) {
                    parts[ i ].paintScaled( renderer,
                            x,
                            y,
                            flipped,
                            finalScaleX,
                            finalScaleY,
                            alpha );
                }
            }
        }
    }


    public void paintFull( Renderer renderer, int x, int y, boolean flipped, float scaleX, float scaleY, float rotation, float pivotX, float pivotY ) {
        // Uses the fixed format argument (byte)-1; the scale is folded in the same way as in
        // paintScaled.
        paintFullScaled( renderer, x, y, flipped, scaleX, scaleY, rotation, pivotX, pivotY, (byte)-1 );
    }


    public void paintFullScaled( Renderer renderer, int x, int y, boolean flipped, float scaleX, float scaleY, float rotation, float pivotX, float pivotY, byte format ) {
        float finalScaleX;
        float finalScaleY;

        if( scaleX == 1.0F && scaleY == 1.0F ) {
            finalScaleX = this.scaleX;
            finalScaleY = this.scaleY;
        } else {
            finalScaleX = this.scaleX * scaleX;
            finalScaleY = this.scaleY * scaleY;
        }

        if( parts != null ) {
            for( int i = 0; i < parts.length; ++i ) {
                if( parts[ i ] != null ) {
                    parts[ i ].paintFullScaled( renderer,
                            x,
                            y,
                            flipped,
                            finalScaleX,
                            finalScaleY,
                            rotation,
                            pivotX,
                            pivotY,
                            format );
                }
            }
        }
    }


    public void paintWithColorKey( Renderer renderer, int x, int y, boolean flipped, float scaleX, float scaleY ) {
        // colorKey is only read from the stream when hasFrames is nonzero, so with hasFrames zero
        // it keeps -1 and neither polygon mode call happens.
        if( hasFrames != 0 ) {
            if( colorKey != -1 ) {
                renderer.setPolygonMode( colorKey );
            }
        }
        paint( renderer, x, y, flipped, scaleX, scaleY );
        // Sets polygon mode back to -1 after painting so that later draws do not keep this
        // sprite's key.
        if( colorKey != -1 ) {
            renderer.setPolygonMode( -1 );
        }
    }


    /**
     * actions is static, so this replaces the list for every Sprite, and only this sprite's
     * current action, if it has one, is started.
     */
    public void setActions( Playback[] _actions ) {
        actions = _actions;
        Playback action = getCurrentAction();
        if( action != null ) {
            action.start();
        }
    }


    /**
     * Field order must match the stream exactly: six optional blocks, each led by a boolean that
     * is true when the block is absent, then fixed fields, a block gated by hasFrames, four sizes,
     * and the parts.
     */
    protected Sprite readFrom( DataInputStream dis, SpriteBank _refFont )
            throws Exception
    {
        setFont( _refFont );
        boolean isEmpty = dis.readBoolean();
        if( !isEmpty ) {
            cropBounds = new Rect2();
            cropBounds.x = dis.readShort();
            cropBounds.y = dis.readShort();
            cropBounds.width = dis.readShort();
            cropBounds.height = dis.readShort();
        } else {
            // Absent rectangles share Rect2.EMPTY; the borrow methods copy from it rather than
            // return it.
            cropBounds = Rect2.EMPTY;
        }

        isEmpty = dis.readBoolean();
        if( !isEmpty ) {
            frameBounds = new Rect2();
            frameBounds.x = dis.readShort();
            frameBounds.y = dis.readShort();
            frameBounds.width = dis.readShort();
            frameBounds.height = dis.readShort();
        } else {
            frameBounds = Rect2.EMPTY;
        }

        isEmpty = dis.readBoolean();
        if( !isEmpty ) {
            rootBox = new Box();
            rootBox.readFrom( dis );
        } else {
            rootBox = Box.EMPTY;
        }

        isEmpty = dis.readBoolean();
        if( !isEmpty ) {
            clipBounds = new Rect2();
            clipBounds.x = dis.readShort();
            clipBounds.y = dis.readShort();
            clipBounds.width = dis.readShort();
            clipBounds.height = dis.readShort();
        } else {
            clipBounds = Rect2.EMPTY;
        }

        isEmpty = dis.readBoolean();
        if( !isEmpty ) {
            lastBounds = new Rect2();
            lastBounds.x = dis.readShort();
            lastBounds.y = dis.readShort();
            lastBounds.width = dis.readShort();
            lastBounds.height = dis.readShort();
        } else {
            lastBounds = Rect2.EMPTY;
        }

        isEmpty = dis.readBoolean();
        if( !isEmpty ) {
            fullBounds = new Rect2();
            fullBounds.x = dis.readShort();
            fullBounds.y = dis.readShort();
            fullBounds.width = dis.readShort();
            fullBounds.height = dis.readShort();
        } else {
            fullBounds = Rect2.EMPTY;
        }

        speed = dis.readShort();

        frameCount = dis.readShort();

        // Stored as hundredths, so 150 reads as 1.5 and 100 as 1.0.
        scaleX = dis.readShort() / 100.0F;
        scaleY = dis.readShort() / 100.0F;
        hasFrames = dis.readByte();
        // When hasFrames is zero none of these are read and they keep their defaults: null arrays,
        // actionIndex -1, and colorKey and colorMask -1.
        if( hasFrames != 0 ) {
            variantCount = dis.readByte();
            rangeValues = readBytes( dis );
            damageValues = readBytes( dis );
            powerValues = readBytes( dis );
            durationValues = readBytes( dis );
            originX = dis.readShort();
            pivotX = dis.readShort();
            pivotY = dis.readShort();
            pivotOffset = dis.readShort();
            loopMode = dis.readByte();
            delay = dis.readShort();
            animSpeed = dis.readShort();
            // stored one-based; 0 means no action
            actionIndex = (short)( dis.readShort() - 1 );
            loopCount = dis.readByte();
            paletteIndex = dis.readByte();
            alphaMode = dis.readByte();
            blendMode = dis.readByte();
            colorKey = dis.readInt();
            colorMask = dis.readInt();
            flags = dis.readByte();
        }

        baseWidth = dis.readShort();
        baseHeight = dis.readShort();

        altWidth = dis.readShort();
        altHeight = dis.readShort();

        // Each Part is read in order by Part.read; a count of 0 leaves an empty array, so painting
        // draws nothing.
        short size = dis.readShort();
        parts = new Part[ size ];
        for( int i = 0; i < size; i++ ) {
            parts[ i ] = Part.read( dis );
        }

        return this;
    }

    private short originX;
    private Rect2 cropBounds;
    private Rect2 frameBounds;
    private Box rootBox;
    private Rect2 clipBounds;
    private Rect2 lastBounds;
    private Rect2 fullBounds;
    private short speed;
    private short frameCount;
    private float scaleX = 1.0F;
    private float scaleY = 1.0F;
    private byte hasFrames;
    private byte variantCount;
    private byte[] rangeValues;
    private byte[] damageValues;
    private byte[] powerValues;
    private byte[] durationValues;
    private short pivotX;
    private short pivotY;
    private short pivotOffset;
    private byte loopMode;
    private short delay;
    private short animSpeed;
    private byte loopCount;
    private byte paletteIndex;
    private byte alphaMode;
    private byte blendMode;
    private int colorKey = -1;
    private int colorMask = -1;
    private byte flags;
    private short baseWidth;
    private short baseHeight;
    private short altWidth;
    private short altHeight;

    private Part[] parts;

    /**
     * Static, so there is one action list shared by all sprites, indexed by each sprite's
     * actionIndex.
     */
    private static Playback[] actions;

    /**
     * Scratch copies returned by the borrow methods; because they are static, a borrow on any
     * sprite overwrites the previous result of the same kind.
     */
    private static Rect2 tempFrameBounds = new Rect2();
    private static Rect2 tempCropBounds = new Rect2();
    private static Rect2 tempLastBounds = new Rect2();
    private static Rect2 tempFullBounds = new Rect2();
    private static Rect2 tempClipBounds = new Rect2();
    private static Box tempBox = new Box();
}
