/*
 * Supplies frame count and per-frame durations so a player can pick the current frame, then
 * paintFrame draws it scaled and optionally flipped.
 */
package anim;

import app.render.Renderer;

/**
 * A sequence of frames that an AnimationPlayer can time and draw. Durations are in ticks (draw
 * calls).
 */
public interface Playable {

  int getFrameCount();

  int getFrameDuration(int frame);

  void paintFrame(Renderer renderer, int frame, int x, int y, boolean flipped, float scaleX, float scaleY);
}
