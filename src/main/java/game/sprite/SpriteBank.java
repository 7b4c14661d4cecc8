/*
 * Holds numbered slots of SpriteData, each with a resident flag, plus texture pages acquired by
 * name on first use. A load replaces a slot only after the new file has been read, and an unload
 * respects residency unless forced. The MLG methods work on int slot lists cast to short. dispose
 * frees every slot and every page, and a later getPages acquires the pages again.
 */
package game.sprite;

import app.render.AssetPath;
import app.render.RefCountedTexture;
import app.render.Sizable;
import resources.Disposable;

/**
 * The map's sprite bank: numbered slots of loaded sprite files, and the shared texture pages that
 * serve sprite files without a palette of their own. A slot's file is the given prefix with the
 * slot number in the string table's pair 10 (slot 12 is prefix + "12" when the table gives none).
 */
public class SpriteBank implements Disposable
{
    private SpriteData[] sprites;
    /**
     * Resident slots are dropped only by a forced unload.
     */
    private boolean[] resident;
    private String[] pageNames;
    private Sizable[] pages;

    public SpriteBank( int slotCount, String[] pageNames ) {
        // Both arrays have the slot count as their length, so one slot number indexes both; with a
        // count of 0, every slot access throws.
        this.sprites = new SpriteData[ slotCount ];
        this.resident = new boolean[ slotCount ];
        this.pageNames = pageNames;
    }

    public SpriteData[] getSprites() {
        return sprites;
    }

    /**
     * The shared pages, acquired on first use.
     */
    public Sizable[] getPages() {
        // Pages are acquired once per bank, so each page name is held a single time however many
        // sprites draw from it.
        if( pages == null ) {
            pages = new Sizable[ pageNames.length ];
            for( int i = 0; i < pageNames.length; i++ ) {
                pages[ i ] = RefCountedTexture.acquire( pageNames[ i ] );
            }
        }
        return pages;
    }

    /**
     * Loads slot's sprite file, replacing what the slot held. keep makes the slot resident;
     * applyNow acquires the file's palette textures at once instead of on first draw. A slot
     * outside the bank throws.
     */
    public void loadAnimation( String prefix, short slot, boolean keep, boolean applyNow )
            throws Exception
    {
        String path = AssetPath.appendInfixShort( new StringBuilder().append( prefix ), slot ).toString();
        // The new file is read first and the old sprite is disposed only afterwards, so a load
        // that throws leaves the slot's previous sprite in place.
        SpriteData data = SpriteData.load( path, path, this );
        // Files without a palette draw from the bank's shared pages, so there is nothing to
        // acquire for them here.
        if( applyNow && data.getPalette() != null ) {
            data.getPalette().load();
        }
        if( sprites[ slot ] != null ) {
            sprites[ slot ].dispose();
        }
        sprites[ slot ] = data;
        // keep false also clears the residency of a slot that was resident before the load.
        resident[ slot ] = keep;
    }

    /**
     * Stops at the first slot that fails to load, leaving the earlier ones loaded.
     */
    public void loadAnimations( String prefix, boolean keep, boolean applyNow, short... slots )
            throws Exception
    {
        for( int i = 0; i < slots.length; i++ ) {
            loadAnimation( prefix, slots[ i ], keep, applyNow );
        }
    }

    /**
     * Empties the slot, unless it is resident and force is false.
     */
    public void unloadAnimation( short slot, boolean force ) {
        if( sprites[ slot ] != null && ( force || !resident[ slot ] ) ) {
            sprites[ slot ].dispose();
            sprites[ slot ] = null;
            // Residency is cleared along with the sprite, so the next load of this slot sets it
            // afresh.
            resident[ slot ] = false;
        }
    }

    public void unloadAnimations( boolean force, short... slots ) {
        for( int i = 0; i < slots.length; i++ ) {
            unloadAnimation( slots[ i ], force );
        }
    }

    /**
     * Makes the given slots playable now: each empty one is loaded, not resident, with its
     * textures acquired at once.
     */
    public void playMLG( String prefix, int... slots )
            throws Exception
    {
        for( int i = 0; i < slots.length; i++ ) {
            // Filled slots, resident or not, are left as they are, so this method never reloads a
            // slot.
            if( sprites[ slots[ i ] ] == null ) {
                loadAnimation( prefix, (short)slots[ i ], false, true );
            }
        }
    }

    /**
     * Empties the given slots, resident or not.
     */
    public void unloadMLGs( int... slots ) {
        for( int i = 0; i < slots.length; i++ ) {
            unloadAnimation( (short)slots[ i ], true );
        }
    }

    @Override
    public void dispose() {
        for( int i = 0; i < sprites.length; i++ ) {
            if( sprites[ i ] != null ) {
                sprites[ i ].dispose();
                sprites[ i ] = null;
            }
        }
        if( pages != null ) {
            for( int i = 0; i < pages.length; i++ ) {
                // Each page is released once, and the array is dropped so that getPages would
                // acquire the pages again.
                pages[ i ].dispose();
            }
            pages = null;
        }
    }
}
