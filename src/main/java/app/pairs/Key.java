package app.pairs;

/**
 * The key a pair is reported under.
 */
public class Key {
}
