/*
 * Unchecked exception with no members of its own, so callers need not declare it.
 */
package app.core;

public class AppException extends RuntimeException {
}
