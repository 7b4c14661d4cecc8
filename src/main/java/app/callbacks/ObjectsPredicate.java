/*
 * Predicate over a variable number of arguments.
 */
package app.callbacks;

public interface ObjectsPredicate {
    boolean test(Object... args);
}
