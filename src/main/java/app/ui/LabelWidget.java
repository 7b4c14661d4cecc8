/*
 * A form control that draws a box and its text, then its draw handlers, and advances any slide or
 * fade by one frame on each paint. Its position is relative to its parent form, so screen
 * coordinates are summed up the parent chain for painting, hit tests and animation frames. Frame
 * waits and step animations swap the main draw handler for one that runs the animation, keeping
 * the previous handler in fields. Finish handlers are reached through the registry of
 * ControlBinding. dispose marks the control as not created, which stops paint.
 */
package app.ui;

import anim.Playable;
import app.render.Renderer;
import game.sprite.Animation;
import motion.FrameOffsets;

import java.util.ArrayList;
import java.util.List;

/**
 * A control of a form: a box at left/top (relative to its form) with a text, colours, a draw
 * handler and the pointer handlers. Animations and effects paint through its draw handlers; the
 * end of one reaches the handlers added with addFinishHandler.
 */
public class LabelWidget extends ControlBinding {
    // key of the handlers told when an animation of this control has finished
    public static final Object FINISH_EVENT = new Object();

    private int left;
    private int top;
    protected int width;
    protected int height;
    private String text;
    private String format;
    private int color = 0xffffffff;
    /**
     * ARGB colour. With the default of 0 the alpha byte is 0, so paintBase draws no box.
     */
    private int background;
    private int alignment = 3;
    private boolean visible = true;
    private boolean created = true;
    private boolean flipped;
    private float scaleX = 1f;
    private float scaleY = 1f;
    /**
     * Percent factors applied to scaleX and scaleY, used only when a playback is painted.
     */
    public int scaleXPercent = 100;
    public int scaleYPercent = 100;
    private LabelWidget parent;
    private DrawHandler drawHandler;
    /**
     * Extra handlers that run after the main one on every paint, in the order they were added.
     */
    private List<DrawHandler> drawHandlers = new ArrayList<DrawHandler>();
    private DrawContext context = new DrawContext();
    private MouseEventListener mouseMoveHandler;
    private MouseEventListener mouseDownHandler;
    private MouseEventListener mouseUpHandler;
    // finish handlers of running frame waits (see waitFrames)
    public List<FrameHandler> pending = new ArrayList<FrameHandler>();
    // state of a step animation (see playSteps)
    public int frameIndex;
    public DrawHandler savedDrawHandler;
    public float stepX = 1f;
    public float stepY = 1f;
    private SlideEffect slide;
    private Fade fade;
    private int alpha = 255;

    public LabelWidget(int left, int top, int width, int height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    public LabelWidget(int left, int top, int width, int height, String text) {
        this(left, top, width, height);
        this.text = text;
    }

    public int getLeft() { return left; }
    public int getTop() { return top; }
    public void setLeft(int left) { this.left = left; }
    public void setTop(int top) { this.top = top; }
    public void setParent(LabelWidget parent) { this.parent = parent; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }

    // position on the screen, through the forms that hold this control
    public int getScreenX() {
        // Recurses through the parents: a control at left 10, in a form at 100, inside a form at
        // 20, has screen x 130.
        return parent == null ? left : parent.getScreenX() + left;
    }

    public int getScreenY() {
        return parent == null ? top : parent.getScreenY() + top;
    }

    public boolean contains(int x, int y) {
        int sx = getScreenX();
        int sy = getScreenY();
        // Half-open on the right and bottom: with screen x 10 and width 50, x 59 is inside and x
        // 60 is not.
        return x >= sx && y >= sy && x < sx + width && y < sy + height;
    }

    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    // a String.format pattern for values shown by text effects; null shows the plain value
    public String getFormat() { return format; }
    public void setFormat(String format) { this.format = format; }

    /**
     * Shows a number in the control's format; animationId names the digits' animation.
     */
    public void setDigitalText(int value, short animationId) {
        // With format "%03d" and value 7, the text becomes "007". A pattern that does not fit an
        // int makes String.format throw.
        setText(format != null ? String.format(format, value) : String.valueOf(value));
    }

    public void setColor(int argb) { color = argb; }
    public void setBackground(int argb) { background = argb; }
    public void setAlignment(int alignment) { this.alignment = alignment; }
    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; }
    public boolean isCreated() { return created; }
    public boolean isFlipped() { return flipped; }
    public void setFlipped(boolean flipped) { this.flipped = flipped; }
    public float getScaleX() { return scaleX; }
    public float getScaleY() { return scaleY; }

    public void setScale(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    public DrawHandler getDrawHandler() { return drawHandler; }
    public void setDrawHandler(DrawHandler handler) { drawHandler = handler; }

    public void addDrawHandler(DrawHandler handler) {
        drawHandlers.add(handler);
    }

    public void removeDrawHandler(DrawHandler handler) {
        drawHandlers.remove(handler);
        // Removing the main handler through this method also clears it, so a handler that was set
        // both ways is removed from both.
        if (drawHandler == handler) {
            drawHandler = null;
        }
    }

    public void setMouseMoveHandler(MouseEventListener handler) { mouseMoveHandler = handler; }
    public void setMouseDownHandler(MouseEventListener handler) { mouseDownHandler = handler; }
    public void setMouseUpHandler(MouseEventListener handler) { mouseUpHandler = handler; }

    public void addFinishHandler(FrameHandler handler) {
        // Handlers wait on FINISH_EVENT until releaseTarget posts it.
        getRegistry().subscribe(FINISH_EVENT, handler);
    }

    /**
     * An animation of this control has ended: the finish handlers hear it once.
     */
    public void releaseTarget(Sentinel sentinel) {
        if (getRegistry() != null) {
            post(FINISH_EVENT, this, sentinel);
            // The channel is cleared right after the post, so each handler hears only the next
            // finish and must subscribe again for a later one. With no registry, nothing is
            // posted.
            getRegistry().clearChannel(FINISH_EVENT);
        }
    }

    public void startFrameHandler(FrameHandler handler) {
        // Runs the handler at once with the shared sentinel, without waiting a frame.
        handler.onFrame(this, Sentinel.instance);
    }

    /**
     * Calls handler after the given number of draws; the draw handler is kept aside meanwhile.
     */
    public void waitFrames(int frames, FrameHandler handler) {
        PendingTask task = new PendingTask();
        task.handler = drawHandler;
        if (handler != null) {
            pending.add(handler);
        }
        // The old draw handler goes into the task. A second call before the first wait ends saves
        // the first ActionCompletion as its handler.
        drawHandler = new ActionCompletion(this, task, frames, handler);
    }

    /**
     * Moves the control by the offset table, one step a draw (offsets times stepX/stepY).
     */
    public void playSteps(FrameOffsets offsets, float stepX, float stepY, FrameHandler handler) {
        this.stepX = stepX;
        this.stepY = stepY;
        // frameIndex, stepX, stepY and savedDrawHandler are public and are left here for
        // StepAnimation. frameIndex starts at -1 before any step.
        frameIndex = -1;
        savedDrawHandler = drawHandler;
        drawHandler = new StepAnimation(this, offsets, handler);
    }

    /**
     * Moves the control by the slide, one step a draw; at its end the control stays at the end
     * point (or starts over when it loops) and the slide's handler runs.
     */
    public void startSlide(SlideEffect slide) {
        this.slide = slide;
        setLeft((int) slide.startX);
        // The control jumps to the start point at once; stepSlide moves it from the next paint on.
        setTop((int) slide.startY);
    }

    /**
     * Fades the control's alpha (0..255) by the fade, one unit of its duration a draw; a reversing
     * fade goes back and forth, any other ends at its end value and runs its handler.
     */
    public void startFade(Fade fade) {
        this.fade = fade;
        // Alpha starts at the fade's start value, cast to int; stepFade changes it from the next
        // paint on.
        alpha = (int) fade.startValue;
    }

    private void stepSlide() {
        SlideEffect s = slide;
        s.elapsed++;
        if (s.elapsed < s.steps) {
            // Worked example: startX 0, stepX 10 and steps 5 put left at 10, 20, 30 and 40 on the
            // first four paints, and at endX on the fifth.
            setLeft((int) (s.startX + s.stepX * s.elapsed));
            setTop((int) (s.startY + s.stepY * s.elapsed));
            return;
        }
        setLeft(s.endX);
        setTop(s.endY);
        FrameHandler done = s.onFinish;
        if (s.loop) {
            // A looping slide restarts its count, so the next paint moves the control to the start
            // point plus one step.
            s.elapsed = 0;
        } else {
            slide = null;
            s.dispose();
        }
        // The handler runs after the slide is cleared or reset, so it can start a new slide
        // without that slide being dropped.
        if (done != null) {
            done.onFrame(this, Sentinel.instance);
        }
    }

    private void stepFade() {
        Fade f = fade;
        f.elapsed++;
        if (f.elapsed < f.duration) {
            // Worked example: start 0, step 51 and duration 5 give alpha 51, 102, 153 and 204,
            // then the end value (255 here) on the fifth paint.
            alpha = (int) (f.startValue + f.step * f.elapsed);
            return;
        }
        alpha = f.endValue;
        FrameHandler done = f.onDone;
        if (f.reverse) {
            // back the other way
            f.elapsed = 0;
            int from = f.endValue;
            f.endValue = (int) f.startValue;
            f.startValue = from;
            // Swapping the ends and negating the step makes the next pass run from 255 back to 0
            // in the same example. The handler runs at each end.
            f.step = -f.step;
        } else {
            fade = null;
            f.dispose();
        }
        if (done != null) {
            done.onFrame(this, Sentinel.instance);
        }
    }

    // pointer events, in screen coordinates; the form hands each to the control under it
    public void onMouseDown(MouseEvent event) {
        // Each handler receives this control and the event. When no handler is set, the event is
        // ignored.
        if (mouseDownHandler != null) mouseDownHandler.onEvent(this, event);
    }

    public void onMouseMove(MouseEvent event) {
        if (mouseMoveHandler != null) mouseMoveHandler.onEvent(this, event);
    }

    public void onMouseUp(MouseEvent event) {
        if (mouseUpHandler != null) mouseUpHandler.onEvent(this, event);
    }

    public void paint(Renderer g) {
        // Hidden or disposed controls also skip the slide and fade steps, so those effects pause
        // instead of advancing.
        if (!visible || !created) {
            return;
        }
        if (slide != null) {
            stepSlide();
        }
        if (fade != null) {
            stepFade();
        }
        int x = getScreenX();
        int y = getScreenY();
        if (alpha < 255) {
            // An alpha below 0 is clamped to 0 for setDepth. Depth is set back to 255 after
            // drawing, so later controls paint unaffected.
            g.setDepth(Math.max(0, alpha));
        }
        paintBase(g, x, y);
        context.setGraphics(g);
        // The context carries the renderer and the control's screen box to every handler.
        context.setClipRegion(x, y, width, height);
        if (drawHandler != null) {
            drawHandler.onEvent(this, context);
        }
        // A copy of the list, so a handler may add or remove handlers during painting without
        // breaking the loop.
        DrawHandler[] handlers = drawHandlers.toArray(new DrawHandler[drawHandlers.size()]);
        for (int i = 0; i < handlers.length; i++) {
            handlers[i].onEvent(this, context);
        }
        if (alpha < 255) {
            g.setDepth(255);
        }
    }

    // the box and the text; forms draw their controls after this
    protected void paintBase(Renderer g, int x, int y) {
        // Only the alpha byte is tested: any background with a non-zero alpha fills the box.
        if ((background >>> 24) != 0) {
            g.setMatrixMode(background);
            g.drawGradient(x, y, width, height);
        }
        if (text != null && text.length() > 0) {
            g.setMatrixMode(color);
            // A null or empty text draws nothing. alignment is passed to drawText as stored.
            g.drawText(text, x, y, width, height, alignment);
        }
    }

    private float paintScale(float scale, int percent) {
        // Worked example: scale 1.5 with percent 80 gives 1.2.
        return scale * percent / 100f;
    }

    /**
     * Draws the playback's current frame of an animation at x, y in the control and advances it.
     */
    public void paintAnimation(Renderer g, PlaybackState playback, Animation animation, int x, int y,
                               boolean flip, float width, float height, boolean keepAspect) {
        paintPlayback(g, playback, x, y, flip, keepAspect);
        // Advanced after drawing, so the frame shown is the one that was current on entry.
        playback.advance(false);
    }

    /**
     * Draws the playback's current frame at x, y in the control; the caller advances it.
     */
    public void paintPlayable(Renderer g, PlaybackState playback, Playable playable, int x, int y,
                              boolean flip, float width, float height, boolean keepAspect) {
        paintPlayback(g, playback, x, y, flip, keepAspect);
    }

    private void paintPlayback(Renderer g, PlaybackState playback, int x, int y, boolean flip, boolean keepAspect) {
        float sx = paintScale(scaleX, scaleXPercent);
        float sy = paintScale(scaleY, scaleYPercent);
        if (keepAspect) {
            // keepAspect uses the smaller factor on both axes, so 1.2 and 0.8 become 0.8 and 0.8.
            sx = sy = Math.min(sx, sy);
        }
        // x and y are offsets inside the control, added to its screen position.
        playback.paint(g, getScreenX() + x, getScreenY() + y, flip, sx, sy);
    }

    @Override
    public void dispose() {
        // Setting created to false first makes later paints return at once. The handlers, effects
        // and pending list are dropped before the base class disposes.
        created = false;
        drawHandler = null;
        savedDrawHandler = null;
        drawHandlers.clear();
        pending.clear();
        slide = null;
        fade = null;
        mouseMoveHandler = mouseDownHandler = mouseUpHandler = null;
        super.dispose();
    }
}
