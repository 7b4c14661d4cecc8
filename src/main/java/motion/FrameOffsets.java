/*
 * Holds the two arrays as given, without copying, so later writes through them or through the
 * getters change the offsets.
 */
package motion;

/**
 * Per-step x and y offsets of a stepped move; entry i of both arrays is step i.
 */
public class FrameOffsets {
  private final short[] xOffsets;
  private final short[] yOffsets;

  public FrameOffsets(short[] xOffsets, short[] yOffsets) {
    this.xOffsets = xOffsets;
    this.yOffsets = yOffsets;
  }

  public short[] getXOffsets() { return xOffsets; }
  public short[] getYOffsets() { return yOffsets; }
}
