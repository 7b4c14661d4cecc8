/*
 * Base for items loaded from a stream. load reads the id, text ids for the name and both
 * descriptions, the order id, the price, two count-prefixed PartEntry arrays, and an optional list
 * of packed compose ids. The text getters resolve their ids through the App instance on each call.
 * getCanComposeItems turns the packed ids into items from the game data on its first call, then
 * discards the ids.
 */
package data.item;

import java.io.DataInputStream;

import engine.App;

public abstract class GameItem extends ItemBase implements Item {
	private GameItem[] composeItems;

	private int[] composeIds;

	private PartEntry[] decompositionParts, compositionParts;

	private int nameId, orderId, descriptionId, briefDescriptionId, price;

	private short id;

	public GameItem(final GameData res) {
		super(res);
	}

	@Override
	public void dispose() {
		super.dispose();

		composeItems = null;
		composeIds = null;

		// Both part arrays are created in load, so dispose needs load to have run first.
		for (int i = 0; i < compositionParts.length; ++i) {
			compositionParts[i].dispose();
			compositionParts[i] = null;
		}

		for (int i = 0; i < decompositionParts.length; ++i) {
			decompositionParts[i].dispose();
			decompositionParts[i] = null;
		}

		compositionParts = null;
		decompositionParts = null;
	}

	public String getBriefDescription() {
		return App.getInstance().getText(briefDescriptionId);
	}

	public GameItem[] getCanComposeItems() {
		// Resolves only once: composeIds is then nulled and later calls return the cached array.
		// If no ids were loaded, the result stays null.
		if ((composeItems == null) && (composeIds != null)) {

			final GameData gameRec = App.getInstance().getGameDataAddin();
			composeItems = new GameItem[composeIds.length];
			for (int i = 0; i < composeItems.length; ++i) {

				// high 16 bits hold the category, low 16 bits the id
				final short cat = (short) ((composeIds[i] & 0xffff0000) >> 16);
				// For example, 0x00010007 gives category 1, looked up as goods, and id 7.
				final short id = (short) (composeIds[i] & 0xffff);

				// Categories other than 0 and 1 leave that slot null.
				switch (cat) {
					case 0:
						composeItems[i] = gameRec.getEquipment(id);
						break;
					case 1:
						composeItems[i] = gameRec.getGoods(id);
						break;
				}
			}
			composeIds = null;
		}
		return composeItems;
	}

	public PartEntry[] getCompositionParts() {
		return this.compositionParts;
	}

	public PartEntry[] getDecompositionParts() {
		return this.decompositionParts;
	}

	public String getDetailedDescription() {
		return App.getInstance().getText(descriptionId);
	}

	public abstract byte getItemType();

	public short getId() {
		return this.id;
	}

	public String getName() {
		return App.getInstance().getText(nameId);
	}

	public int getOrderId() {
		return this.orderId;
	}

	public int getPrice() {
		return price;
	}

	@Override
	public DataRecord load(final DataInputStream dis) throws Exception {
		super.load(dis);
		id = dis.readShort();
		nameId = dis.readInt();
		orderId = dis.readInt();
		briefDescriptionId = dis.readInt();
		descriptionId = dis.readInt();
		price = dis.readInt();

		short length = dis.readShort();
		compositionParts = new PartEntry[length];
		for (int i = 0; i < length; ++i) {
			compositionParts[i] = new PartEntry();
			compositionParts[i].read(dis);
		}
		length = dis.readShort();
		decompositionParts = new PartEntry[length];
		for (int i = 0; i < length; ++i) {
			decompositionParts[i] = new PartEntry();
			decompositionParts[i].read(dis);
		}

		length = dis.readShort();
		// A zero count leaves composeIds null, so getCanComposeItems returns null rather than an
		// empty array.
		if (length > 0) {
			composeIds = new int[length];
			for (int i = 0; i < composeIds.length; ++i) {
				composeIds[i] = dis.readInt();
			}
		}

		return this;
	}
}
