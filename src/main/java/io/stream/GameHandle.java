/*
 * Marker interface with no methods, used as the stream context type.
 */
package io.stream;

public interface GameHandle {
}
