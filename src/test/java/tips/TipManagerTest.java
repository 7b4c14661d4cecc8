/*
 * Checks which tips TipManager draws after tips are shown through its own calls and through
 * App.showTips. The Renderer is a dynamic proxy that logs each drawLabel call as "text@x,y" and
 * ignores every other call.
 */
package tips;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import app.render.Renderer;
import engine.App;

public class TipManagerTest {
    private final List<Object> labels = new ArrayList<Object>();
    private final Renderer renderer = (Renderer) Proxy.newProxyInstance(Renderer.class.getClassLoader(),
            new Class<?>[]{Renderer.class}, (proxy, method, args) -> {
                if (method.getName().equals("drawLabel")) {
                    // args[0] is logged as the text and args[1], args[2] as the position, so
                    // "c@30,40" matches the left and top passed to showTips.
                    labels.add(args[0] + "@" + args[1] + "," + args[2]);
                }
                return null;
            });

    private List<Object> draw() {
        labels.clear();
        TipManager.getInstance().draw(renderer);
        return labels;
    }

    @Test
    public void aTipOfAGroupTakesThePlaceOfItsShownOneAndEachLeavesAfterItsTime() {
        TipManager tips = TipManager.getInstance();
        // TipManager is one shared instance, so tips left over from other tests are cleared first.
        tips.reset();
        tips.showTipEx("a", (byte) 1, 0, 0, 12, 0xffffffff, 0, 10000, 5, 5, 12, -1, null, -1);
        tips.showTipEx("b", (byte) 1, 2, 0, 12, 0xffffffff, 0, 10000, 5, 5, 12, -1, null, -1);
        // the engine's tip with a position: text, layer, font, size, colour, shadow, time, left, top, size
        App.getInstance().showTips("c", 1, 0L, 12L, 0xffffffffL, 0L, 10000, 30, 40, 12);
        // a tip whose time is up is not drawn
        tips.showTipEx("d", (byte) 0, 0, 0, 12, 0xffffffff, 0, 0, 5, 5, 12, -1, null, -1);
        assertEquals("[c@30,40, b@5,5]", draw().toString());
        // Drawing a second time gives the same list, so a draw does not use up a tip that still
        // has time left.
        assertEquals("[c@30,40, b@5,5]", draw().toString());
    }
}
