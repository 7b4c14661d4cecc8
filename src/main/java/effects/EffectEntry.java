/*
 * Binds a list of effects to one key made of a target object, a field type and an offset value.
 * The object is held directly. When an id other than -1 was recorded, the object is fetched again
 * through App by that id once the held reference is null or disposed. applyEffects passes the key
 * to every effect in list order.
 */
package effects;

import app.pool.GameObject;
import engine.App;
import java.util.ArrayList;
import resources.Disposable;

public class EffectEntry implements Disposable
{
	
    private GameObject target;
	/**
	 * -1 means no id is recorded; matches then never fetches the target again.
	 */
	private short targetId;
    private byte type;
    private int value;
    private ArrayList<Effect> effects;

    public EffectEntry(GameObject target, byte type, int value) {
        this.target = target;
        if (target != null)
            targetId  = target.stats[GameObject.ID];
		else
        	targetId = -1;
        this.type = type;
        this.value = value;
        effects = new ArrayList<>();
    }


	/**
	 * Leaves target null; unless the id is -1, the first matches call fetches the target by id.
	 */
	public EffectEntry(short targetId, byte type, int value) {
		this.targetId = targetId;
		this.type = type;
		this.value = value;
		effects = new ArrayList<>();
	}


	public ArrayList<Effect> getEffects() {
        return effects;
    }

    /**
     * May replace target as a side effect, so an entry built from an id has no target for
     * applyEffects until this has run.
     */
    protected boolean matches(GameObject source, byte field, int offset) {
		if (targetId != -1) {
			if (target == null || target.isDisposed()) {
				// the bound object is gone, look it up again by its id
				target = App.getInstance().getActor(targetId);
			}
		}

    	return target == source && type == field && value == offset;
    }

	public void clearEffects() {
        effects.clear();
	}


    public void addEffect(Effect effect) {
        effects.add(effect);
    }


	/**
	 * Afterwards effects is null, so addEffect, applyEffects and getEffects users throw.
	 */
	@Override
	public void dispose() {
		clearEffects();
		target = null;
		effects = null;
	}


	public void applyEffects() {
		for (Effect e : effects) {
			e.apply(target, type, value);
		}
        
    }

    /**
     * Compares only the recorded id, never the held reference, and does not refresh target.
     */
    protected boolean matchesId(short id, byte field, int offset) {
        return targetId  == id && type == field && value == offset;
    }


	public void removeEffect(int i) {
		effects.remove(i);
	}

}
