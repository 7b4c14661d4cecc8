/*
 * Empty event type with no fields, used as the argument type of EventHandler.
 */
package app.ui;

public class Event {
}
