/*
 * Reads a whole sprite resource from an asset stream: a header with format and wrap and clamp
 * flags, a counted list of Animations, and for formats 1 to 3 a palette description. loadWithMask
 * opens the stream and closes it again, and read fills the object, leaving out animations whose
 * mask entry is false. Animations call back into getPages to choose the texture pages they paint
 * from, using the palette's textures when one was read and the bank's pages otherwise. dispose
 * releases the animations and the palette, after which isEmpty is true.
 */
package game.sprite;

import java.io.DataInputStream;
import java.io.InputStream;

import app.render.AssetPath;
import app.render.Sizable;
import resources.Palette;

/**
 * Complete representation of a grouped sprite resource
 * (all frames, animations, and parts).
 */
public class SpriteData extends Resource
{
    /**
     * Factory method to load a sprite container from raw data.
     * @param name Asset identification name.
     * @param path Path of the asset to open.
     * @param refFont The sprite bank whose pages serve sprites without a palette.
     */
    public static SpriteData load( String name,
                                   String path,
                                   SpriteBank refFont )
            throws Exception
    {
        // A null mask loads every animation.
        return loadWithMask( name, path, null, refFont );
    }

    public static SpriteData loadWithMask( String name,
                                   String path,
                                   boolean[] mask,
                                   SpriteBank refFont )
            throws Exception
    {
        // The finally block closes the stream even when read throws; the exception still reaches
        // the caller and no SpriteData is returned.
        InputStream in = AssetPath.openAsset( path );
        DataInputStream dis = new DataInputStream( in );

        SpriteData sprite = new SpriteData();
        try {
            sprite.read( name, dis, mask, refFont );
        } finally {
            dis.close();
        }
        return sprite;
    }

    private SpriteData() {
    }

    private SpriteData read( String name, DataInputStream dis, boolean[] mask, SpriteBank refFont )
            throws Exception
    {
        setFont( refFont );

        this.format = dis.readByte();
        wrapEnabled = dis.readBoolean();
        // The wrap flag is still read for format 3 so that the next field lines up, and its value
        // is then overridden to false.
        if( this.format == 3 ) {
            wrapEnabled = false;
        }
        clampEnabled = dis.readBoolean();

        short size = dis.readShort();
        this.animations = new Animation[ size ];
        // Set before the loop and cleared by any masked-out entry, so isLoaded is true only when
        // every animation was read.
        this.loaded = true;

        for( int i = 0; i < size; i++ ) {
            // mask needs at least one entry per animation, or indexing it throws; an animation
            // that is left out stays null in animations.
            if( mask == null || mask[ i ] ) {
                Animation animation = new Animation( this );
                this.animations[ i ] = animation.readFrom( dis, refFont );
            } else {
                this.loaded = false;
            }
        }

        // Only these formats carry two UTF image names plus hue and saturation floats; other
        // formats leave paletteData null.
        if( format == 1 || format == 2 || format == 3 ) {
            String imgName1 = dis.readUTF();
            String imgName2 = dis.readUTF();

            float hue = dis.readFloat();
            float saturation = dis.readFloat();

            this.paletteData = new Palette( name,
                    imgName1,
                    imgName2,
                    hue,
                    saturation );
        }
        return this;
    }

    public Animation getAnimation( int index ) {
        return this.animations[ index ];
    }

    public int getAnimationCount() {
        return this.animations.length;
    }

    public Animation[] getAnimations() {
        return this.animations;
    }

    public byte getFormat() {
        return this.format;
    }

    public Palette getPalette() {
        return paletteData;
    }

    /**
     * The texture pages the parts are cut from: the palette's images, else the bank's shared pages.
     */
    public Sizable[] getPages() {
        if( paletteData != null ) {
            return paletteData.getTextures();
        }
        // With no palette and no bank this returns null, and Animation.usePages passes that null
        // on to Part.
        return getFont() == null ? null : getFont().getPages();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isWrapEnabled() {
        return wrapEnabled;
    }

    public boolean isClampEnabled() {
        return clampEnabled;
    }

    public boolean isEmpty() {
        // True after dispose, which nulls the array; a freshly read resource with zero animations
        // has an empty array that is not null.
        return animations == null;
    }

    @Override
    public void dispose() {
        loaded = false;
        if( animations != null ) {
            for( int i = 0; i < animations.length; i++ ) {
                if( animations[ i ] != null ) {
                    animations[ i ].dispose();
                }
            }
            animations = null;
        }

        if( paletteData != null ) {
            paletteData.dispose();
            paletteData = null;
        }
    }

    private byte format;
    /**
     * These defaults of true hold only until read assigns the values from the stream.
     */
    private boolean wrapEnabled = true;
    private boolean clampEnabled = true;
    private Animation[] animations;
    private Palette paletteData;
    private boolean loaded = false;
}
