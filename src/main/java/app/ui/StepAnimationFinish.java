package app.ui;

class StepAnimationFinish implements Runnable {
  final StepAnimation step;
  StepAnimationFinish(StepAnimation step) {
    this.step=step;
  }
  public void run() {
    // The finish handlers hear the end before the step handler runs.
    step.owner.releaseTarget(Sentinel.instance);
    if (step.handler != null) {
      // Targets Reset. Let external objects attach
      step.owner.startFrameHandler(step.handler);
    }
  }
}
