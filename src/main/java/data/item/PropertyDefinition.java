package data.item;

import java.io.DataInputStream;

import engine.App;
import util.BitUtil;

public final class PropertyDefinition implements DataRecord {
	private short value;

	private int nameId, descriptionId;

	private byte type;

	protected PropertyDefinition(final GameData res) {
	}

	public String getDescription() {
		return BitUtil.normalize(App.getInstance().getText(descriptionId));
	}

	/**
	 * The text is looked up on every call and passed through BitUtil.normalize.
	 */
	public String getName() {
		return BitUtil.normalize(App.getInstance().getText(nameId));
	}

	public byte getType() {
		return this.type;
	}

	public short getValue() {
		return this.value;
	}

	public void setValue(final short value) {
		this.value = value;
	}

	/**
	 * Only the name, type and description are read; value is changed only through setValue.
	 */
	@Override
	public DataRecord load(final DataInputStream dis) throws Exception {
		this.nameId = dis.readInt();
		this.type = dis.readByte();
		this.descriptionId = dis.readInt();
		return this;
	}

	@Override
	public void dispose() {
	}
}
