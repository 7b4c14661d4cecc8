package app.ui;

class StepAnimationFinish implements Runnable {
  final StepAnimation step;
  StepAnimationFinish(StepAnimation step) {
    this.step=step;
  }
  public void run() {
    // Targets are reset before FINISH_EVENT is posted, so handlers see the reset state.
    step.owner.resetTarget(Sentinel.instance);
    if (step.handler != null) {
      // Targets Reset. Let external objects attach
      step.owner.getRegistry().post(LabelWidget.FINISH_EVENT, step.handler);
    }
  }
}
