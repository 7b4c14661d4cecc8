/*
 * Trigger entry read as an event byte, a script id and a count. Only the script id and the count
 * have getters, so the event is stored but not read back here.
 */
package defs;

import java.io.DataInputStream;

import data.item.DataRecord;

/**
 * An entry of the trigger tables that an object takes on (GameObject.addTrigger): the event that
 * fires it, the script it runs and how many times (-1 always). Format: byte event, short script
 * id, short count.
 */
public final class ItemDef implements DataRecord {
	private byte event;

	private short scriptId, count;

	public short getScriptId() {
		return this.scriptId;
	}

	public short getCount() {
		return this.count;
	}

	@Override
	public DataRecord load(final DataInputStream dis) throws Exception {
		this.event = dis.readByte();
		this.scriptId = dis.readShort();
		this.count = dis.readShort();
		return this;
	}

	@Override
	public void dispose() {
	}
}
