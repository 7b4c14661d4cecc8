/*
 * Builds a whole GameData asset by hand with DataOutputStream, one table after another in the
 * order load reads them, and loads it before each test. setUp also requires the stream to be fully
 * consumed. The tests read records back and check that reset restores loaded values and empties
 * equipment lists. They trace RecipeUtil's growth curves and the countdown cap an equipment record
 * puts on a PooledUnit. Finally, with the data installed as the engine's gameDataAddin, they
 * follow a unit made by a GameMap through a hit and through stacked, expiring and removed skill
 * effects.
 */
package data.item;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;

import app.map.GameMap;
import app.pool.GameObject;
import app.pool.PooledUnit;
import engine.App;
import engine.GameEngine;
import java.lang.reflect.Field;
import registry.EntityFactory;

public class GameDataTest {

	/**
	 * Recreated by setUp for every test, so a change one test makes to the loaded records never
	 * reaches another.
	 */
	private ByteArrayOutputStream bytes;
	private DataOutputStream out;
	private GameData data;

	@Before
	public void setUp() throws Exception {
		bytes = new ByteArrayOutputStream();
		out = new DataOutputStream(bytes);
		writeAsset();
		data = new GameData();
		final DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
		data.load(in);
		// every table is read to its end, so the formats line up
		assertEquals(0, in.available());
	}

	@Test
	public void loadsTheAssetAndHandsOutTheRecords() {
		// The counter was written as byte 2 and then int 5, which come back as its type and value.
		assertEquals(5, ((Counter) data.getCounters()[0]).getValue());
		assertEquals(2, ((Counter) data.getCounters()[0]).getType());
		assertEquals(3, ((PropertyDefinition) data.getPropertyDatas()[0]).getType());
		// The stat record's byte 2 precedes exactly the two ints 7 and 8 that make up its values.
		assertArrayEquals(new int[] { 7, 8 }, ((ItemStatRecord) data.getStatRecordDatas()[0]).getValues());

		final ConsumableItem goods = data.getGoods((short) 0);
		assertSame(goods, data.getGoodsDatas()[0]);
		assertEquals(40, goods.getPrice());
		assertTrue(goods.canUse());
		assertEquals(0x10000, goods.getCompositionParts()[0].getKey());

		// equipment 0: property 4 grows 10 + 5 per level, plus a bonus of 3
		final EquipmentItem equipment = data.getEquipment((short) 0);
		// At level 0 the curve gives its base 10, and the bonus of 3 makes 13. create() reports
		// the same value.
		assertEquals(13, equipment.getPropertyDatas()[4]);
		assertEquals(13, equipment.create().getPropertyDatas()[4]);

		final EquipmentRecord record = (EquipmentRecord) data.getRecords()[0];
		// The record's curve {10, 5, 0, 0, 0, 100} at level 4 gives 10 + 5 * 4 = 30, well under
		// the cap of 100.
		assertEquals(30, record.getProperty(4, 4));
		assertTrue(record.hasProperty(4));
		assertEquals(2, record.getCompositionParts()[0].getCount());

		final SkillRecord skill = (SkillRecord) data.getSkillDatas()[0];
		assertTrue(skill.isStackable());
		assertEquals(3, skill.getMaxCount());
		assertEquals(12, skill.getEffects()[0].index);
		// The skill curve {10, 5, 0, 0, 0, 50} at level 2 gives 10 + 5 * 2 = 20.
		assertEquals(20, skill.getEffects()[0].valueFor((short) 2));

		// recipe 0's next recipe is stored one-based: 1 is handle 0
		final RecipeRecord recipe = (RecipeRecord) data.getRecipes()[0];
		final ValueBar handle = recipe.getNextRecipe();
		assertSame(data.getHandles()[0], handle);
		assertEquals(1, handle.getMode());
		assertEquals(-1, handle.getEffectId());
		assertNull(handle.getSprite());
		// Only properties 0 and 1 were given curves with a cap of 100. Property 2 has none and
		// reports Integer.MAX_VALUE.
		assertEquals(100, recipe.getMaxValue(0));
		assertEquals(Integer.MAX_VALUE, recipe.getMaxValue(2));

		final ItemRecord item = (ItemRecord) data.getItems()[0];
		// Item 0's second slot was written as value 9, a count of 2 with ids 4 and 5, and a
		// trailing 0 that leaves its extras empty.
		assertEquals(9, item.getSlot(1).getValue());
		assertArrayEquals(new short[] { 4, 5 }, item.getSlotIds(1));
		assertArrayEquals(new short[0], item.getSlotExtras(1));
	}

	@Test
	public void resetPutsCountersAndGoodsBack() {
		final Counter counter = (Counter) data.getCounters()[0];
		counter.setValue(11);
		data.getGoods((short) 0).setCount(4);
		((PropertyDefinition) data.getPropertyDatas()[0]).setValue((short) 6);
		final EquipmentItem equipment = data.getEquipment((short) 0);
		// Adds one created instance so that reset has a non-empty equipment list to clear.
		equipment.addEquipment(equipment.create());

		data.reset();

		// Reset goes back to the loaded value 5, not to zero. The goods count and the property
		// value, by contrast, return to 0.
		assertEquals(5, counter.getValue());
		assertEquals(0, data.getGoods((short) 0).getCount());
		assertEquals(0, ((PropertyDefinition) data.getPropertyDatas()[0]).getValue());
		assertTrue(equipment.equipmentList.isEmpty());
	}

	@Test
	public void growthCurvesFollowTheLevelWithinMinAndMax() {
		final float[] curve = { 10, 5, 1, 0, 0, 60 };
		assertEquals(10, RecipeUtil.getValue(0, curve));
		// 10 + 5 * 3 + 3 * 3
		assertEquals(34, RecipeUtil.getValue(3, curve));
		assertEquals(60, RecipeUtil.getValue(9, curve));
		// 5 - 5 * 2 = -5, so a negative step can take the value below the base.
		assertEquals(-5, RecipeUtil.getValue(2, new float[] { 5, -5, 0, 0, -5, 10 }));
		assertTrue(RecipeUtil.isValid(curve));
		// A curve of all zeros and a null curve both count as not valid.
		assertFalse(RecipeUtil.isValid(new float[6]));
		assertFalse(RecipeUtil.isValid(null));
	}

	@Test
	public void equipmentLimitCapsTheModifierCountdown() {
		final PooledUnit modifier = new PooledUnit();
		modifier.init((EquipmentRecord) data.getRecords()[0], (short) 2);
		// Record 0's curve at level 2 gives 10 + 5 * 2 = 20 in values[4].
		assertEquals(20, modifier.values[4]);
		modifier.start(10, null);
		// Record 0 was written with limit 6, which cuts the requested 10 down to 6.
		assertEquals(6, modifier.countdown);

		modifier.init((EquipmentRecord) data.getRecords()[1], (short) 2);
		modifier.start(10, null);
		// Record 1 has limit 0, which leaves the requested 10 as it is.
		assertEquals(10, modifier.countdown);
	}

	@Test
	public void aMadeUnitTakesItsRecipeAndASkillsEffectHoldsWhileItRuns() throws Exception {
		// createActor reads recipes and skills through the engine's gameDataAddin, so the loaded
		// data is put there by reflection.
		final Field addin = GameEngine.class.getDeclaredField("gameDataAddin");
		addin.setAccessible(true);
		addin.set(App.getInstance(), data);
		final GameMap map = new GameMap();
		map.setActorFactory(EntityFactory.createDefault());
		final GameObject unit = map.createActor((short) 7, (short) 0), other = map.createActor((short) 7, (short) 1);
		// recipe 0 at level 0 gives 50 of 50, and a hit takes 20 off
		assertEquals(50, unit.values[1]);
		unit.applyNegative(-20, (short) -1, (short) 0, (short) 0, null, null);
		assertEquals(30, unit.values[0]);

		// skill 0 at level 2 adds 20 to effect slot 12, for 3 turns
		unit.addBuff(0, 2, 3);
		assertEquals(20, unit.effectValues[12]);
		for (int i = 0; i < 3; i++) {
			// The buff stays a single running instance for all three turns, and the third
			// updateTurn ends it.
			assertEquals(1, unit.getCounter());
			unit.updateTurn();
		}
		assertEquals(0, unit.effectValues[12]);
		// the ended instance is taken up by another unit and is no longer the first unit's
		other.addBuff(0, 2, 3);
		// The skill is stackable with a maximum of 3, so two additions run side by side and add 2
		// * 20 = 40.
		other.addBuff(0, 2, 3);
		unit.updateTurn();
		assertEquals(0, unit.getCounter());
		assertEquals(40, other.effectValues[12]);
		// count 0 ends every running instance
		other.removeBuff(0, 2, 0);
		assertEquals(0, other.getCounter());
		assertEquals(0, other.effectValues[12]);
	}

	private void writeAsset() throws IOException {
		// counters
		out.writeShort(1);
		out.writeByte(2);
		out.writeInt(5);
		// property definitions
		out.writeShort(1);
		out.writeInt(1);
		out.writeByte(3);
		out.writeInt(2);
		// stat records
		out.writeShort(1);
		out.writeInt(1);
		out.writeByte(2);
		out.writeInt(7);
		out.writeInt(8);
		// goods
		out.writeShort(1);
		writeGameItem(40);
		// These 39 ints are read as part of the goods record, between the common item fields and
		// its trailing shorts.
		for (int i = 0; i < 39; i++) {
			out.writeInt(i);
		}
		out.writeShort(1);
		out.writeShort(0);
		out.writeShort(0);
		out.writeByte(0);
		out.writeShort(0);
		// equipment
		out.writeShort(1);
		writeGameItem(90);
		out.writeByte(2);
		out.writeShort(1);
		out.writeInt(500);
		for (int i = 0; i < 39; i++) {
			// One curve per property slot, 39 in all. Only slot 4 is non-zero, which is the
			// property the equipment assertions read.
			writeCurve(i == 4 ? new float[] { 10, 5, 0, 0, 0, 100 } : new float[6]);
		}
		out.writeByte(1);
		out.writeByte(4);
		out.writeInt(3);
		// equipment records: one with limit 6, one without
		out.writeShort(2);
		writeEquipmentRecord(6);
		writeEquipmentRecord(0);
		// skills
		out.writeShort(1);
		// True and 3 are what isStackable and getMaxCount report. Byte 12 is the effect index that
		// valueFor's curve applies to.
		out.writeBoolean(true);
		out.writeShort(3);
		out.writeShort(0);
		out.writeByte(1);
		out.writeByte(12);
		out.writeByte(0);
		writeCurve(new float[] { 10, 5, 0, 0, 0, 50 });
		out.writeByte(0);
		// recipes
		out.writeShort(1);
		out.writeByte(1);
		out.writeByte(1);
		out.writeShort(3);
		out.writeByte(0);
		out.writeInt(0);
		out.writeInt(7);
		out.writeShort(1);
		out.writeByte(0);
		out.writeByte(0);
		// properties 0 and 1 grow 50 + 10 per level up to 100
		out.writeByte(2);
		for (int i = 0; i < 2; i++) {
			out.writeByte(i);
			writeCurve(new float[] { 50, 10, 0, 0, 0, 100 });
		}
		// unit templates
		out.writeShort(1);
		// Unit templates and item visuals each hold one entry, and the sound table closes the
		// asset, so nothing is left for the available() check.
		out.writeUTF("");
		out.writeShort(-1);
		out.writeByte(1);
		for (int i = 0; i < 6; i++) {
			out.writeShort(10);
		}
		// item visuals: slot 0 empty, slot 1 value 9 with ids 4 and 5
		out.writeShort(1);
		out.writeByte(2);
		out.writeShort(-1);
		out.writeByte(0);
		out.writeByte(0);
		out.writeShort(9);
		out.writeByte(2);
		out.writeShort(4);
		out.writeShort(5);
		out.writeByte(0);
		// sounds
		out.writeShort(1);
		out.writeUTF("hit.ogg");
	}

	/**
	 * Shared by goods and equipment. Only the price differs between them, and the int 0x10000
	 * reappears as the first composition part's key.
	 */
	private void writeGameItem(final int price) throws IOException {
		out.writeShort(0);
		out.writeInt(1);
		out.writeInt(0);
		out.writeInt(2);
		out.writeInt(3);
		out.writeInt(price);
		out.writeShort(1);
		out.writeInt(0x10000);
		out.writeShort(2);
		out.writeShort(0);
		out.writeShort(2);
		out.writeInt(0);
		out.writeInt(0x10000);
	}

	/**
	 * Both equipment records are identical except for the leading limit that caps a modifier's
	 * countdown.
	 */
	private void writeEquipmentRecord(final int limit) throws IOException {
		out.writeInt(limit);
		out.writeInt(0);
		out.writeShort(6);
		out.writeByte(1);
		out.writeInt(2);
		out.writeInt(3);
		out.writeByte(1);
		out.writeByte(4);
		out.writeBoolean(true);
		writeCurve(new float[] { 10, 5, 0, 0, 0, 100 });
		for (int i = 0; i < 3; i++) {
			out.writeShort(1);
			out.writeInt(0x10000);
			out.writeShort(2);
		}
	}

	/**
	 * Writes the six floats in array order. Per the growth test, index 0 is the base, 1 the step
	 * per level and 5 the cap.
	 */
	private void writeCurve(final float[] curve) throws IOException {
		for (final float f : curve) {
			out.writeFloat(f);
		}
	}
}
