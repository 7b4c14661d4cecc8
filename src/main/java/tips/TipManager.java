/*
 * Holds the shown tips in one list kept in ascending layer order: showTipEx replaces same-group
 * tips and inserts by layer, and draw removes expired tips and paints the rest in list order.
 * Adding, drawing and reset share the instance lock, so a tip added from another thread does not
 * change the list mid-draw.
 */
package tips;

import app.render.Font;
import app.render.Renderer;
import app.ui.ActionFactory;
import engine.App;
import engine.GameEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * Short text messages (tips) over the game, each for its time in milliseconds; a new tip of a
 * group (other than 0) takes the place of the group's shown one. Tips are drawn above the forms,
 * lower layers first; without a position a tip is centred a third down the screen.
 */
public class TipManager {
    private static TipManager instance;
    private final List<Tip> tips = new ArrayList<Tip>();

    private static class Tip {
        String text;
        byte group;
        int layer;
        int textSize;
        int color;
        int shadowColor;
        /**
         * Wall-clock end time in milliseconds: the time of the add plus delay.
         */
        long until;
        /**
         * -1 means unset: draw then centres the tip horizontally or puts it a third down.
         */
        int left = -1;
        int top = -1;
    }

    public static TipManager getInstance() {
        if (instance == null) {
            instance = new TipManager();
        }
        return instance;
    }

    public synchronized void reset() {
        tips.clear();
    }

    public void showTip(String text, byte group, int layer, int fontId, int textSize, int color, int shadowColor,
                        int delay, ActionFactory icon, int iconId) {
        // Passes -1 for the position, so the tip takes the default place, and textSize for both
        // sizes.
        showTipEx(text, group, layer, fontId, textSize, color, shadowColor, delay, -1, -1, textSize, -1, icon, iconId);
    }

    public synchronized void showTipEx(String text, byte group, int layer, int fontId, int fontSize, int color,
                                       int shadowColor, int delay, int left, int top, int textSize, int width,
                                       ActionFactory icon, int iconId) {
        Tip tip = new Tip();
        tip.text = text;
        tip.group = group;
        tip.layer = layer;
        // A textSize of 0 or less falls back to fontSize; if that is not positive either, draw
        // keeps the renderer's current font.
        tip.textSize = textSize > 0 ? textSize : fontSize;
        tip.color = color;
        tip.shadowColor = shadowColor;
        tip.until = System.currentTimeMillis() + delay;
        tip.left = left;
        tip.top = top;
        // Group 0 stops the loop at once, so tips of group 0 never replace each other.
        for (int i = tips.size() - 1; i >= 0 && group != 0; i--) {
            if (tips.get(i).group == group) {
                tips.remove(i);
            }
        }
        int at = 0;
        // Inserting after every tip of an equal or lower layer keeps same-layer tips in arrival
        // order; with layers 0, 2, 2, 5 a new layer-2 tip goes in at index 3.
        while (at < tips.size() && tips.get(at).layer <= layer) {
            at++;
        }
        tips.add(at, tip);
    }

    public synchronized void draw(Renderer g) {
        long now = System.currentTimeMillis();
        GameEngine engine = App.getEngine();
        for (int i = 0; i < tips.size(); i++) {
            Tip tip = tips.get(i);
            // A delay of 0 or less makes a tip expire at its first draw without being painted.
            if (tip.until <= now) {
                tips.remove(i--);
                continue;
            }
            Font font = g.getDefaultFont();
            if (font != null && tip.textSize > 0) {
                font.setSize(tip.textSize);
                g.setFont(font);
            }
            int x = tip.left >= 0 ? tip.left : engine.getVirtualWidth() / 2;
            int y = tip.top >= 0 ? tip.top : engine.getVirtualHeight() / 3;
            // 17: centred above the point, 20: left and top at it
            int anchor = tip.left >= 0 ? 20 : 17;
            // A shadow with alpha 0 is skipped; otherwise it is drawn first, one pixel right and
            // down, so the text covers it.
            if ((tip.shadowColor >>> 24) != 0) {
                g.setMatrixMode(tip.shadowColor);
                g.drawLabel(tip.text, x + 1, y + 1, anchor);
            }
            g.setMatrixMode(tip.color);
            g.drawLabel(tip.text, x, y, anchor);
        }
    }
}
