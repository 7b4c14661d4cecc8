/*
 * Lazily reads tile sheets from their assets, caches each by number and hands out the sheets or
 * their parts; applyAction only registers the add-in, so nothing is read until a sheet is asked
 * for.
 */
package tiles;

import actors.ActorBase;
import app.render.AssetPath;
import engine.GameEngine;
import graphics.TileRenderer;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;

/**
 * The tile-sheet add-in (add-in 8): sheets by number, each read from its asset on first use and
 * kept until dispose. Linked to the map and to the animation engine (frame parts of type 6).
 */
public class TaskManager extends ActorBase {
    /**
     * Only sheets read without error go in, so a failing sheet is looked up in its asset again on
     * every call.
     */
    private HashMap<Short, TileRenderer> sheets = new HashMap<Short, TileRenderer>();

    @Override
    public void applyAction(GameEngine engine) {
        register(this);
    }

    // the sheet's asset: sprite prefix (3), then the number
    public TileRenderer getSheet(short sheet) {
        TileRenderer renderer = sheets.get(sheet);
        if (renderer == null) {
            try {
                StringBuilder path = AssetPath.appendPrefix(new StringBuilder(), (byte) 3);
                InputStream is = AssetPath.openAsset(AssetPath.appendInfixShortTwo(path, sheet).toString());
                DataInputStream dis = new DataInputStream(is);
                renderer = new TileRenderer().read(dis);
                dis.close();
                sheets.put(sheet, renderer);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Null when reading failed; the error has been printed.
        return renderer;
    }

    // the sheet's parts; null when it cannot be read
    public SheetPart[] getSheetParts(short sheet) {
        TileRenderer renderer = getSheet(sheet);
        return renderer != null ? renderer.getParts() : null;
    }

    @Override
    public void dispose() {
        // Each cached renderer is disposed before the map is cleared; a later getSheet reads its
        // sheet again.
        Iterator<TileRenderer> it = sheets.values().iterator();
        while (it.hasNext()) {
            it.next().dispose();
        }
        sheets.clear();
    }
}
