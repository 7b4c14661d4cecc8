/*
 * Game-data add-in: applyAction opens the asset, load fills the ten record tables and the sound
 * names in stream order through readTable and createRecord, and the add-in then registers itself.
 * The getters hand out the field arrays themselves, so callers see the same records that reset
 * puts back to their start state and dispose releases.
 */
package data.item;

import java.io.DataInputStream;
import java.io.InputStream;

import actors.ActorBase;
import app.render.AssetPath;
import app.render.Playback;
import app.render.SoundPlayer;
import engine.GameEngine;

/**
 * Add-in 4: the game-data asset and the records read from it.
 *
 * The asset is named by AssetPath.appendWordSeven and read big-endian (DataInputStream). It holds
 * eleven tables in this order, each a short count followed by that many entries in the format of
 * the named load method:
 * <ol>
 * <li>counters: Counter.load (getCounters)</li>
 * <li>property definitions: PropertyDefinition.load (getPropertyDatas)</li>
 * <li>stat records: ItemStatRecord.load (getStatRecordDatas)</li>
 * <li>goods: ConsumableItem.load (getGoodsDatas; getGoods(id) is entry id)</li>
 * <li>equipment: EquipmentItem.load (getEquipment(id) is entry id)</li>
 * <li>equipment records: EquipmentRecord.load (getRecords)</li>
 * <li>skills: SkillRecord.load (getSkillDatas)</li>
 * <li>recipes: RecipeRecord.load (ItemRegistry.getRecipes)</li>
 * <li>unit templates: ValueBar.load (getHandles)</li>
 * <li>item visuals: ItemRecord.load (ItemRegistry.getItem)</li>
 * <li>sounds: a UTF file name each, opened through SoundPlayer (openSound(id, type))</li>
 * </ol>
 * GameItem, EquipmentRecord and RecipeRecord start with the fields of their bases (ItemBase reads
 * none; PropertyTable comes last in RecipeRecord).
 */
public final class GameData extends ActorBase {
	/**
	 * Each array is null until load reaches its table, and null again after dispose.
	 */
	private DataRecord[] counters, propertyDatas, statRecordDatas, goodsDatas, equipment, records, skillDatas, recipes, handles, items;

	/**
	 * File names indexed by sound id; openSound wraps the chosen name in a new player on each
	 * call.
	 */
	private String[] sounds;

	public GameData() {
	}

	@Override
	public void applyAction(final GameEngine engine) {
		final StringBuilder sb = AssetPath.appendWordSeven(new StringBuilder());
		try {
			final InputStream is = AssetPath.openAsset(sb.toString());
			final DataInputStream dis = new DataInputStream(is);
			// A read failure is caught below and only printed; tables not yet reached stay null,
			// and registration still happens.
			load(dis);
			dis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.register(this);
	}

	/**
	 * Reads the eleven tables of the asset (see the class comment).
	 */
	public void load(final DataInputStream dis) throws Exception {
		// The kind numbers must follow the table order in the asset, because each table starts
		// right where the previous one ended; reading them out of order would misparse every later
		// record.
		counters = readTable(dis, 0);
		propertyDatas = readTable(dis, 1);
		statRecordDatas = readTable(dis, 2);
		goodsDatas = readTable(dis, 3);
		equipment = readTable(dis, 4);
		records = readTable(dis, 5);
		skillDatas = readTable(dis, 6);
		recipes = readTable(dis, 7);
		handles = readTable(dis, 8);
		items = readTable(dis, 9);
		// The sound table has no record class, so it is read here rather than through readTable.
		final short length = dis.readShort();
		sounds = new String[length];
		for (int i = 0; i < length; ++i) {
			sounds[i] = dis.readUTF();
		}
	}

	private DataRecord[] readTable(final DataInputStream dis, final int kind) throws Exception {
		// A negative count throws NegativeArraySizeException; a count of 0 gives an empty table.
		final short length = dis.readShort();
		final DataRecord[] table = new DataRecord[length];
		for (int i = 0; i < length; ++i) {
			// Each entry is a fresh record that reads itself and returns itself, so the value load
			// returns is what gets stored.
			table[i] = createRecord(kind).load(dis);
		}
		return table;
	}

	private DataRecord createRecord(final int kind) {
		// Kind 9, and any other value, falls to the default, so ItemRecord is built for the item
		// visuals table.
		switch (kind) {
			case 0:
				return new Counter(this);
			case 1:
				return new PropertyDefinition(this);
			case 2:
				return new ItemStatRecord(this);
			case 3:
				return new ConsumableItem(this);
			case 4:
				return new EquipmentItem(this);
			case 5:
				return new EquipmentRecord(this);
			case 6:
				return new SkillRecord(this);
			case 7:
				return new RecipeRecord(this);
			case 8:
				return new ValueBar(this);
			default:
				return new ItemRecord(this);
		}
	}

	/**
	 * The counters; the engine and the scripts cast the entries to Counter.
	 */
	public DataRecord[] getCounters() {
		return counters;
	}

	public DataRecord[] getPropertyDatas() {
		return propertyDatas;
	}

	public DataRecord[] getStatRecordDatas() {
		return statRecordDatas;
	}

	public DataRecord[] getGoodsDatas() {
		return goodsDatas;
	}

	public ConsumableItem getGoods(final short id) {
		// id indexes the goods table directly, and an id past its end throws
		// ArrayIndexOutOfBoundsException.
		return (ConsumableItem) goodsDatas[id];
	}

	public EquipmentItem getEquipment(final short id) {
		return (EquipmentItem) equipment[id];
	}

	public DataRecord[] getRecords() {
		return records;
	}

	public DataRecord[] getSkillDatas() {
		return skillDatas;
	}

	public DataRecord[] getRecipes() {
		return recipes;
	}

	public DataRecord[] getHandles() {
		return handles;
	}

	public DataRecord[] getItems() {
		return items;
	}

	/**
	 * A new player for sound id; type 0 or 1 picks SoundPlayer's factory.
	 */
	public Playback openSound(final short id, final int type) {
		// type is narrowed to a byte, so only its low 8 bits reach SoundPlayer.
		return SoundPlayer.create(new StringBuilder(sounds[id]), (byte) type);
	}

	/**
	 * Puts back what play changes: counters to their start values, goods counts and property
	 * values to 0, no equipment, stat levels 0.
	 */
	public void reset() {
		// Every entry of these five tables is cast to its record class, so a table holding another
		// class would throw ClassCastException.
		for (int i = 0; i < counters.length; ++i) {
			((Counter) counters[i]).reset();
		}
		for (int i = 0; i < goodsDatas.length; ++i) {
			((ConsumableItem) goodsDatas[i]).setCount(0);
		}
		for (int i = 0; i < equipment.length; ++i) {
			((EquipmentItem) equipment[i]).clearEquipment();
		}
		for (int i = 0; i < propertyDatas.length; ++i) {
			((PropertyDefinition) propertyDatas[i]).setValue((short) 0);
		}
		for (int i = 0; i < statRecordDatas.length; ++i) {
			((ItemStatRecord) statRecordDatas[i]).setLevel(0);
		}
	}

	@Override
	public void dispose() {
		// Null tables are skipped. readTable assigns a table only once it is complete, so after a
		// load that stopped early each table is either null or full. The sound names hold nothing
		// to release and are only dropped.
		final DataRecord[][] tables = { counters, propertyDatas, statRecordDatas, goodsDatas, equipment, records, skillDatas, recipes, handles, items };
		for (final DataRecord[] table : tables) {
			if (table != null) {
				for (int i = 0; i < table.length; ++i) {
					table[i].dispose();
				}
			}
		}
		counters = propertyDatas = statRecordDatas = goodsDatas = equipment = records = skillDatas = recipes = handles = items = null;
		sounds = null;
	}
}
