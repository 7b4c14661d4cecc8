package app.pool;

import data.item.UnitRecord;

/**
 * Predicate over two unit records. Implementations decide what pair passes.
 */
public interface UnitPairTest {
	public boolean test(UnitRecord record1,UnitRecord record2);
}
