/*
 * Consumable item record that reads its fields from a binary stream after the GameItem fields. In
 * order they are 39 property ints, a flags short, user and recipient animation ids, an affect
 * actor byte and an affect time. The flags drive canUse, canSell and canDrop. The count is not
 * read from the stream; it is set at runtime and never goes below zero.
 */
package data.item;

import java.io.DataInputStream;

import util.Ops;

public final class ConsumableItem extends GameItem {

	private int count;

	private short flags, userAnimationId, recipientAnimationId, affectTime;

	private byte affectActor;

	/**
	 * The length is fixed at 39, and load reads exactly this many ints, so the stream layout
	 * depends on it.
	 */
	private int[] propertyDatas = new int[39];

	protected ConsumableItem(final GameData res) {

		super(res);

	}

	public boolean canDrop() {

		return Ops.hasFlag(flags, 4);

	}

	public boolean canSell() {

		return Ops.hasFlag(flags, 2);

	}

	public boolean canUse() {

		return Ops.hasFlag(flags, 1);

	}

	@Override
	public void dispose() {

		super.dispose();

		// After dispose, getPropertyDatas returns null.
		propertyDatas = null;

	}

	public byte getAffectActor() {

		return affectActor;

	}

	public short getAffectTime() {

		return affectTime;

	}

	public int getCount() {

		return count;

	}

	public int[] getPropertyDatas() {

		return propertyDatas;

	}

	public short getRecipientAnimationID() {

		return recipientAnimationId;

	}

	public short getUserAnimationID() {

		return userAnimationId;

	}

	@Override
	public DataRecord load(final DataInputStream dis) throws Exception {

		super.load(dis);

		for (int i = 0; i < propertyDatas.length; i++) {

			propertyDatas[i] = dis.readInt();

		}

		flags = dis.readShort();

		userAnimationId = dis.readShort();
		recipientAnimationId = dis.readShort();

		affectActor = dis.readByte();
		affectTime = dis.readShort();

		return this;

	}

	public void setCount(final int count) {

		// Negative counts clamp to zero, so setCount(-3) stores 0 and setCount(5) stores 5.
		this.count = count < 0 ? 0 : count;

	}

	@Override
	public byte getItemType() {

		return 1;

	}

}
