package app.ui;

// Marker object passed along with events

public class Sentinel {
  // provided as a convenience for firing/receiving events
  public static final Sentinel instance = new Sentinel();
}
