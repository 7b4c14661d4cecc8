/*
 * Computes a target fill fraction in setValues, moves the shown fraction toward it linearly in
 * time whenever getFill is read, and paints that fraction of the box from its left edge over the
 * label's base.
 */
package widgets;

import app.render.Renderer;
import app.ui.LabelWidget;

/**
 * A progress bar: shows where current lies between from and to as a filled part of its box; with
 * a duration the fill moves there over that many milliseconds.
 */
public class TweenLabel extends LabelWidget {
    private int barColor = 0xff40c040;
    /**
     * shown is the fraction last returned, startFill where the current animation began, target
     * where it ends, all 0 to 1.
     */
    private float shown;
    private float target;
    private float startFill;
    private long startTime;
    private int duration;

    public TweenLabel(int left, int top, int width, int height) {
        super(left, top, width, height);
    }

    public void setBarColor(int argb) {
        barColor = argb;
    }

    public void setValues(int from, int to, int current) {
        setValues(from, to, current, 0);
    }

    public void setValues(int from, int to, int current, int duration) {
        // Example: from 0, to 200, current 50 gives 0.25; equal ends count as full, and values
        // past either end are clamped to 0 or 1.
        float fill = to == from ? 1f : (current - from) / (float) (to - from);
        target = Math.max(0f, Math.min(1f, fill));
        // The animation starts from the last shown fraction, so a change mid-animation continues
        // from there.
        startFill = shown;
        startTime = System.currentTimeMillis();
        this.duration = duration;
        // Without a duration the jump is immediate, which also keeps getFill from dividing by
        // zero.
        if (duration <= 0) {
            shown = target;
        }
    }

    // the part of the box filled now, 0..1
    public float getFill() {
        if (shown != target) {
            long elapsed = System.currentTimeMillis() - startTime;
            // Example: startFill 0, target 1, duration 1000 and 250 ms elapsed give 0.25; once
            // elapsed reaches duration the fill is exactly target and the test above stops further
            // updates.
            shown = elapsed >= duration ? target : startFill + (target - startFill) * elapsed / duration;
        }
        return shown;
    }

    @Override
    protected void paintBase(Renderer g, int x, int y) {
        super.paintBase(g, x, y);
        // Example: width 120 at fill 0.25 paints 30 pixels; a fill rounding down to 0 pixels
        // paints nothing.
        int w = (int) (getWidth() * getFill());
        if (w > 0) {
            g.setMatrixMode(barColor);
            g.drawGradient(x, y, w, getHeight());
        }
    }
}
