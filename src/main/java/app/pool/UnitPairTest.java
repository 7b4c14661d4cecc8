/*
 * Predicate over two Item records, returning whether the pair passes.
 */
package app.pool;

import data.item.Item;

public interface UnitPairTest {
	public boolean test(Item record1,Item record2);
}
