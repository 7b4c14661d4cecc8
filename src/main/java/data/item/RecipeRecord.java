/*
 * Recipe record that reads its own fields first, then the inherited PropertyTable data, from the
 * same stream. getNextRecipe maps a stored index into the game data's handle array.
 */
package data.item;

import java.io.DataInputStream;

import engine.App;

public final class RecipeRecord extends PropertyTable {
	private short[] materialIds;

	private short[] resultIds;

	private short[] extraIds;

	private short nextIndex;

	private int descriptionId;

	private byte kind;

	private GameData gameData;

	protected RecipeRecord(final GameData res) {
		// Passes false to the PropertyTable constructor, where EquipmentRecord's table gets true.
		super(false);
		this.gameData = res;
	}

	public byte getKind() {
		return this.kind;
	}

	@Override
	public void dispose() {
		super.dispose();
		this.materialIds = null;
		this.resultIds = null;
		this.extraIds = null;
	}

	public String getDescription() {
		return App.getInstance().getText(this.descriptionId);
	}

	public ValueBar getNextRecipe() {
		if (this.nextIndex == -1) {
			return null;
		}
		// Assumes nextIndex lies within the handle array and names a ValueBar.
		return (ValueBar) this.gameData.getHandles()[this.nextIndex];
	}

	@Override
	public DataRecord load(final DataInputStream dis) throws Exception {

		this.kind = dis.readByte();

		byte len = dis.readByte();
		this.materialIds = new short[len];
		for (int i = 0; i < len; ++i) {
			this.materialIds[i] = dis.readShort();
		}

		// A byte and an int between the material list and the description id are read and
		// discarded.
		dis.readByte();
		dis.readInt();
		this.descriptionId = dis.readInt();

		this.nextIndex = dis.readShort();
		// The stream stores the index one-based: 0 becomes -1, meaning no next recipe, and 3
		// becomes handle index 2.
		--this.nextIndex;

		len = dis.readByte();
		this.resultIds = new short[len];
		for (int i = 0; i < len; ++i) {
			this.resultIds[i] = dis.readShort();
		}

		len = dis.readByte();
		this.extraIds = new short[len];
		for (int i = 0; i < len; ++i) {
			this.extraIds[i] = dis.readShort();
		}

		// Runs last because the table's data follows the recipe fields in the stream.
		super.load(dis);
		return this;
	}

}
