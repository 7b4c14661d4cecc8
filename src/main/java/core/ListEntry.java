package core;

/**
 * An entry of a list control, handed to click handlers (ClickInfo) beside the clicked control.
 */
public class ListEntry {
}
