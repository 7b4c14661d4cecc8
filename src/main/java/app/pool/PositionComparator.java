/*
 * Single-method contract comparing two ConsumableItem values by position.
 */
package app.pool;

import data.item.ConsumableItem;

public interface PositionComparator {

	boolean isSamePosition(ConsumableItem a1, ConsumableItem a2);
}
