/*
 * Sentinel subtype that carries one LabelWidget reference, which stays null until setControl is
 * called.
 */
package app.ui;

// Model for Control selection

public class ControlItem extends Sentinel {
  private LabelWidget control;

  public ControlItem() {
  }

  public void setControl(LabelWidget c) {
    control = c;
  }
  public LabelWidget getControl() { return control; }

}
