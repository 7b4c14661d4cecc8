/*
 * Loads the text table once when the add-in's action is applied and answers lookups by id;
 * translate lets a script reference be either an id or literal text.
 */
package text;

import actors.ActorBase;
import app.render.AssetPath;
import engine.GameEngine;

import java.io.DataInputStream;
import java.io.InputStream;

/**
 * The text add-in (add-in 0): the game's text table, by id. The table asset (word 11) holds an int
 * count and that many UTF strings.
 */
public class TextAddin extends ActorBase {
    private String[] texts = new String[0];

    @Override
    public void applyAction(GameEngine engine) {
        try {
            InputStream is = AssetPath.openAsset(AssetPath.appendWordEleven(new StringBuilder()).toString());
            DataInputStream dis = new DataInputStream(is);
            load(dis);
            dis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void load(DataInputStream dis) throws Exception {
        // Reads into a local array and assigns only after every string is read, so a failed read
        // keeps the previous table.
        String[] table = new String[dis.readInt()];
        for (int i = 0; i < table.length; i++) {
            table[i] = dis.readUTF();
        }
        texts = table;
    }

    // the text with this id; "" for an id outside the table
    public String getString(int id) {
        return id >= 0 && id < texts.length ? texts[id] : "";
    }

    /**
     * A script's text reference: a number is a text id, anything else is shown as written.
     */
    public String translate(String id) {
        try {
            // Whitespace is trimmed before parsing: " 12 " gives text 12, while "-1" parses and so
            // gives "" rather than "-1".
            return getString(Integer.parseInt(id.trim()));
        } catch (NumberFormatException e) {
            return id;
        }
    }

    @Override
    public void dispose() {
        // An empty table rather than null, so getString still answers "" after dispose.
        texts = new String[0];
    }
}
