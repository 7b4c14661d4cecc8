package app.ui;

import game.sprite.Animation;
import anim.Playable;
import resources.Disposable;
import app.render.Renderer;

/**
 * Plays either an Animation or a Playable through a LabelWidget draw handler, and disposes itself
 * once remaining reaches zero.
 */
public class SequenceEffect implements Disposable {
  // Disposed on Finish
  private Animation action; // Either this is set
  private Playable animation; // Or this is set

  private PlaybackState playback;

  private int startX, startY;
  private boolean keepAspect;
  private boolean flipped;
  private int width, height;

  // Callback when the animation is complete
  private FrameHandler onFinish;

  private DrawHandler drawHandler = new DrawHandler() {
    public void onDraw(Object source, DrawContext args) {
      // The draw source is cast straight to LabelWidget, so it must be the control this handler
      // was attached to.
      drawFrame(args.getGraphics(), (LabelWidget) source);
    }
  };

  private SequenceEffect(int x, int y, int w, int h, boolean aspect, boolean flip, FrameHandler handler) {
    startX = x;
    startY = y;
    keepAspect = aspect;
    flipped = flip;
    width = w;
    height = h;
    onFinish = handler;
  }

  private boolean tryFinish(LabelWidget control) {
    // The handler is removed from the control before dispose nulls the field, and playback is null
    // after this returns true.
    if (playback.remaining == 0) {
      if (onFinish != null) {
        control.releaseTarget(Sentinel.instance);
        control.startFrameHandler(onFinish);
      }

      control.removeDrawHandler(drawHandler);
      dispose();
      return true;
    }
    return false;
  }

  private void drawFrame(Renderer gfx, LabelWidget control) {
    // draw me
    int xTile = startX;
    int yTile = startY;

    // compute width and height
    float drawWidth = width * control.getScaleX() * control.scaleXPercent / 100.f;
    // Example: width 40, scaleX 2, scaleXPercent 50 gives drawWidth = 40*2*50/100 = 40; drawHeight is worked the
    // same way.
    float drawHeight = height * control.getScaleY() * control.scaleYPercent / 100.f;

    // Inherit Scale Factor
    if (control.getScaleX() != 1.f && control.getScaleY() != 1.f) {
      // Start offsets are scaled only when both scales differ from 1; a scale on one axis alone
      // leaves them unscaled.
      xTile = (int)(xTile * control.getScaleX());
      yTile = (int)(yTile * control.getScaleY());
    }

    if (action != null) {
      // determine if inheriting a FlipX from the parent control
      control.paintAnimation(gfx, playback, action, xTile, yTile,
          control.isFlipped() ? !flipped : flipped, drawWidth, drawHeight, keepAspect);
    }
    else if (animation != null) // We're using Animation
    {
      control.paintPlayable(gfx, playback, animation, xTile, yTile, control.isFlipped() ? !flipped : flipped, drawWidth, drawHeight, keepAspect);
    }

    // Determine Lifetime
    if (playback.getCount() > 0) {
      // The Animation path checks before counting down, so it ends on the draw after remaining
      // reaches 0, and the return keeps the disposed playback from being used.
      if (action!=null && tryFinish(control)) return;

      // Advance Animation
      if (action != null) {
        if (playback.isFrameEnd() && playback.remaining > 0) {
          playback.remaining = playback.remaining - 1;
        }
      }
      // Loop if Enabled
      if (animation != null) {
        if (playback.advance(false) && playback.remaining > 0) {
          playback.remaining = playback.remaining - 1;
        }
      }

      // The Playable path counts down first, so it may finish on this same draw.
      if (action == null && animation != null) tryFinish(control);
    }
  }

  public void attachTo(LabelWidget control) {
    control.addDrawHandler(drawHandler);
  }

  public void dispose() {
    onFinish = null;
    drawHandler = null;
    if (playback != null) {
      playback.dispose();
      playback = null;
    }
    action = null;
    animation = null;
  }

  // Create a SequenceEffect from a direct instance of the Animation class.
  public SequenceEffect(Animation info, int count, int x, int y, int w, int h, boolean keepAspect, boolean flipped, FrameHandler handler) {
    this(x, y, w, h, keepAspect, flipped, handler);
    // Create a Reference to the instance
    action = info;
    // Counts below 1 are played once.
    playback = new PlaybackState(info.getControl());
    playback.init(count < 1 ? 1 : count, true, null);
  }

  public SequenceEffect(Playable animation, int start, int delay, int count, int x, int y, int width, int height, boolean keepAspect, boolean flipped, FrameHandler handler) {
    this(x, y, width, height, keepAspect, flipped, handler);
    // use my own animation instance
    this.animation = animation;
    playback = new PlaybackState(null);
    // Not clamped here, so with count 0 or less the lifetime block in drawFrame never runs and the
    // effect never ends itself.
    playback.init(count, true, null);
    playback.setPlayable(animation);
    playback.setStartFrame(start,false);
    // A value of -1 or less leaves the delay unset.
    if (delay > -1) {
      playback.setDelay(delay);
    }
    playback.start();
  }
}
