package data.item;

/**
 * An item record as the script bridge hands two of them to a comparison (UnitPairTest);
 * GameItem implements it.
 */
public interface Item {
}
