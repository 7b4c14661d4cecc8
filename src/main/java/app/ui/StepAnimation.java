/*
 * Draw handler that moves its owner widget by per-frame offsets scaled by the widget's step
 * factors, one frame per draw call. After the last frame it restores the saved draw handler and
 * posts completion to the main handler.
 */
package app.ui;

import app.render.AssetPath;
import motion.FrameOffsets;

class StepAnimation extends DrawHandler {
  final LabelWidget owner;
  final FrameOffsets offsets;
  final FrameHandler handler;

  StepAnimation(LabelWidget owner, FrameOffsets offsets, FrameHandler handler) {
    this.owner=owner;
    this.offsets=offsets;
    this.handler=handler;
  }

  public void onDraw(Object item, DrawContext ctx) {
    short[] xo = offsets.getXOffsets();
    short[] yo = offsets.getYOffsets();
    // The index is incremented before it is read, and the run ends once it reaches the x-offset
    // length. The y-offset array must therefore be at least as long as the x-offset array.
    ++owner.frameIndex;
    if (owner.frameIndex >= xo.length) {
      // Dispatch Completion Back to the Main Thread
      owner.setDrawHandler(owner.savedDrawHandler); // restore
      owner.savedDrawHandler = null;
      AssetPath.getMainHandler().post(new StepAnimationFinish(this));
    } else {
      // set next step values if any
      int x = (int) (owner.getLeft() + xo[owner.frameIndex] * owner.stepX);
      int y = (int) (owner.getTop() + yo[owner.frameIndex] * owner.stepY);
      owner.setLeft(x);
      owner.setTop(y);
    }
  }
}
