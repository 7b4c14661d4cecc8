/*
 * Static shortcuts that fetch the game-data add-in from the App singleton on every call, so they
 * need the add-in's tables already loaded.
 */
package data.item;

import engine.App;

/**
 * Static access to the item and recipe records of the game-data add-in.
 */
public final class ItemRegistry {

	private ItemRegistry() {
	}

	public static ItemRecord getItem(final int id) {
		return (ItemRecord) App.getInstance().getGameDataAddin().getItems()[id];
	}

	public static DataRecord[] getRecipes() {
		return App.getInstance().getGameDataAddin().getRecipes();
	}
}
