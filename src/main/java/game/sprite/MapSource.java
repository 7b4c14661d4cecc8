/*
 * Reads a sheet description from an asset and builds a SpriteBank from its slot count and page
 * names. It then loads the listed slots as resident. The newest bank is returned and kept until
 * dispose or the next loadSheet.
 */
package game.sprite;

import java.io.DataInputStream;
import java.io.InputStream;

import actors.ActorBase;
import app.render.AssetPath;
import engine.GameEngine;

/**
 * Add-in 1: reads the map's sprite sheet into a SpriteBank.
 */
public class MapSource extends ActorBase
{
    private SpriteBank bank;

    /**
     * Sheet layout: short slot count; short page count and each page's image name (UTF); short
     * count of slots loaded now, each a short slot number, loaded resident from the string table's
     * prefix 3. The previous bank is disposed.
     */
    public SpriteBank loadSheet( String path ) {
        // The previous bank is released before any reading starts, so its sprites and pages are
        // freed even when the new sheet fails.
        if( bank != null ) {
            bank.dispose();
        }
        try {
            InputStream in = AssetPath.openAsset( path );
            DataInputStream dis = new DataInputStream( in );
            short slotCount = dis.readShort();
            String[] pageNames = new String[ dis.readShort() ];
            for( int i = 0; i < pageNames.length; i++ ) {
                pageNames[ i ] = dis.readUTF();
            }
            bank = new SpriteBank( slotCount, pageNames );
            short[] slots = new short[ dis.readShort() ];
            for( int i = 0; i < slots.length; i++ ) {
                slots[ i ] = dis.readShort();
            }
            // The sheet stream is closed before the slots load, because each slot opens its own
            // sprite file.
            dis.close();
            // Slots load as resident, so only a forced unload drops them, and their palettes wait
            // for the first draw.
            bank.loadAnimations( AssetPath.prefixes[ 3 ], true, false, slots );
        } catch( Exception e ) {
            // A missing or broken sheet is printed; the bank read so far (or an empty one) is kept.
            e.printStackTrace();
            if( bank == null ) {
                bank = new SpriteBank( 0, new String[ 0 ] );
            }
        }
        return bank;
    }

    @Override
    public void applyAction( GameEngine engine ) {
        // attach receives this add-in itself when the engine applies it, not when it is
        // constructed.
        attach( this );
    }

    @Override
    public void dispose() {
        if( bank != null ) {
            bank.dispose();
            bank = null;
        }
    }
}
