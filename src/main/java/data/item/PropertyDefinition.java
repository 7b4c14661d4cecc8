/*
 * Property definition loaded as a name text id, a type byte and a description text id. The value
 * is not read from the stream and is set afterwards through setValue.
 */
package data.item;

import java.io.DataInputStream;

import engine.App;
import util.TextUtil;

public final class PropertyDefinition implements DataRecord {
	private short value;

	private int nameId, descriptionId;

	private byte type;

	protected PropertyDefinition(final GameData res) {
	}

	/**
	 * Looked up on each call and normalised the same way as the name.
	 */
	public String getDescription() {
		return TextUtil.normalize(App.getInstance().getText(descriptionId));
	}

	/**
	 * The text is looked up on every call and passed through TextUtil.normalize.
	 */
	public String getName() {
		return TextUtil.normalize(App.getInstance().getText(nameId));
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
