package app.ui;

import game.sprite.Animation;
import game.sprite.AnimationPlayer;
import game.sprite.Sprite;
import game.sprite.SpriteControl;
import util.IntMap;
import app.part.Part;

import java.util.HashMap;

// Represents a period of animation playback

public class PlaybackState extends AnimationPlayer {
  private short flag; // Frame being checked for
  private FrameHandler finishHandler;
  private float speed;
  public int remaining; // Number of Times to Play Left
  private int count; // Number of Times to Play
  private boolean looping;
  private IntMap indexMap;
  private HashMap<Part,Short> originalIndex;

  /**
   * count and remaining stay -1 until init or setFlag gives them values.
   */
  public PlaybackState(SpriteControl control) {
    super(control);
    speed = 0.f;
    count = -1;
    remaining = -1;
    looping = false;
  }

  /**
   * originalIndex keeps each part's index from before its first remap, so later remaps read from
   * that. Example: part 3, addRemap(3,7) sets 7, then addRemap(3,9) sets 9 rather than looking up
   * 7.
   */
  private void remapFrames(Animation anim) {
    if (indexMap != null) {
      // Update all Frame Indices
      for (Sprite sprite : anim.getFrames()) {
        for (Part part : sprite.getParts()) {
          Short original = originalIndex.get(part);
          short node;
          if (original != null) {
            node = (short) indexMap.get(original.shortValue());
          } else {
            node = (short) indexMap.get(part.getIndex());
            // A -1 from indexMap means no mapping, and the original is recorded only when a
            // mapping applied.
            if (node != -1) {
              originalIndex.put(part, part.getIndex());
            }
          }
          if (node != -1) {
            part.setIndex(node);
          }
        }
      }
    }
  }

  public short getFlag() {
    return flag;
  }

  public FrameHandler getFinishHandler() { return finishHandler; }
  public int getCount() { return count; }
  public float getSpeed() { return speed; }
  public boolean isLooping() { return looping; }

  // Map one texture index to another and remap the animation's frames
  public void addRemap(Animation anim, int from, int to) {
    // If either index is -1 the call does nothing, and no remap runs.
    if (from != -1 && to != -1) {
      if (indexMap == null) {
        indexMap = new IntMap();
        originalIndex = new HashMap<>();
      }
      indexMap.put(from, to);
      // remap
      remapFrames(anim);
    }
  }

  // Set FrameFlag and Update Remaining Count
  public void setFlag(short flag) {
    this.flag = flag;
    // Changing the flag restarts the countdown from the full count.
    remaining = count;
  }

  // Set Playback Information
  public void init(int count, boolean loop, FrameHandler finished) {
    this.count = count;
    remaining = count;
    finishHandler = finished;
    looping = loop;
  }

  // Set playback speed
  public void setSpeed(float speed) {
    this.speed = speed;
  }

  // Release all memory
  public void dispose() {
    super.dispose();
    finishHandler = null;
    if (indexMap != null) {
      indexMap.clear();
      indexMap = null;
    }
    if (originalIndex!=null){
      originalIndex.clear();
      originalIndex = null;
    }
  }
}
