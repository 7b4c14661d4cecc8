/*
 * Keeps a shared static pool of timed entries, each holding 39 properties read from an equipment
 * record for one variant, plus an untouched copy of them. obtain reuses a finished entry or adds a
 * new one, then fills it through init. start arms the countdown and target, and isDone is true
 * again once the countdown reaches zero or below. clearPool disposes all entries and drops the
 * list.
 */
package app.pool;

import java.util.ArrayList;
import java.util.List;

import data.item.EquipmentRecord;
import engine.App;
import resources.Disposable;

public class PooledUnit implements Disposable {

	private static List<PooledUnit> pool;

	public static EquipmentRecord templateAt(int i) {
		return (EquipmentRecord) App.getInstance().getGameDataAddin().getRecords()[i];
	}

	public static void clearPool() {
		if (pool != null) {
			for (PooledUnit item : pool) {
				item.dispose();
			}
			pool.clear();
			pool = null;
		}
	}

	// Reuses the last finished entry in the pool, or adds a new one.
	public static PooledUnit obtain(int index, short variant) {
		if (pool == null) {
			pool = new ArrayList<PooledUnit>();
		}
		PooledUnit contract = null;
		// The scan runs to the end, so the last finished entry wins. New entries start at
		// countdown 0 and stay finished until start is called.
		for (int i = 0; i < pool.size(); i++) {
			PooledUnit item = pool.get(i);
			if (item.isDone()) {
				contract = item;
			}
		}
		if (contract == null) {
			contract = new PooledUnit();
			pool.add(contract);
		}
		contract.init(templateAt(index), variant);
		return contract;
	}

	public int index;
	public boolean paused = false;
	public short variant;
	public int[] values = new int[39];
	public int[] original = new int[39];
	private EquipmentRecord template;
	private GameObject target;
	public int countdown;

	public GameObject getTarget() {
		return this.target;
	}

	public void reset() {
		this.countdown = 0;
	}

	@Override
	public void dispose() {
		this.template = null;
		this.values = null;
		this.original = null;
		this.target = null;
	}

	public boolean isDone() {
		return this.countdown <= 0;
	}

	public void start(int countdown, GameObject target) {
		this.paused = false;
		if (this.template.hasLimit()) {
			// A limit of 300 cuts a requested 500 down to 300.
			this.countdown = Math.min(countdown, this.template.getLimit());
		} else {
			this.countdown = countdown;
		}
		this.target = target;
	}

	public EquipmentRecord getTemplate() {
		return this.template;
	}

	public void init(EquipmentRecord template, short variant) {
		this.variant = variant;
		this.template = template;
		for (int i = 0; i < 39; i++) {
			this.values[i] = template.getProperty(i, variant);
			this.original[i] = this.values[i];
		}
	}

}
