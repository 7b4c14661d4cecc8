/*
 * Sentinel subtype that pairs an animation with a frame flag, and also holds an optional sprite
 * frame and a separately stored flag-checked animation.
 */
package app.ui;

import game.sprite.Animation;
import game.sprite.Sprite;

// Pairs an action with the frame flag it applies to

public class FrameAction extends Sentinel {
  private Sprite frame;
  private Animation flagCheckedAction;
  private Animation action;
  private short frameFlag;

  public FrameAction() {
  }

  public void setFlagCheckedAction(Animation anim) { flagCheckedAction = anim; }
  public void setAction(Animation anim) { action = anim; }
  public void setFrameFlag(short s) { frameFlag = s; }
  /**
   * Compares by identity, matching only the same Animation object with an equal flag, which is how
   * FrameActionList skips duplicate entries.
   */
  public boolean matches(Animation test, short f) { return action == test && (frameFlag == f); }
  public Animation getAction() { return action; }
  public Sprite getFrame() { return frame; }
  public short getFrameFlag() { return frameFlag; }
  public Animation getFrameFlagCheckedAction() { return flagCheckedAction; }
  public void setFrame(Sprite sprite) { frame = sprite; }
}
