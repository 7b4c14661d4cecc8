package ui;

/**
 * The display that AppRegistry holds.
 */
public interface Display {
}
