/*
 * Script callback that keeps a list of effect entries, each keyed by a source object or id, a
 * field and an offset. Adding reuses the first entry whose key matches, or else appends a new one.
 * Removal either drops a whole entry, or strips the effects aimed at one label and drops any entry
 * left empty. trigger applies the effects of the first matching entry and falls back to the base
 * callback's invoke only when no entry matches. Because every object-keyed scan goes through
 * matches, any of them may fetch an entry's target again.
 */
package effects;

import app.bridge.CallbackBase;
import app.pool.GameObject;
import app.ui.LabelWidget;
import scripting.ScriptEngine;
import java.util.ArrayList;
import java.util.List;

public class EffectGroup extends CallbackBase
{
	
    private List<EffectEntry> entries = new ArrayList<>();

    public EffectGroup(ScriptEngine a, String key) {
        super(a, key);
    }

	/**
	 * Keys by object. With a null source the new entry gets id -1 and matches only a null source.
	 */
	public void addEffect(GameObject source, byte field, int offset, Effect effect) {
        for (EffectEntry entry : entries) {
            if (entry.matches(source, field, offset)) {
                entry.addEffect(effect);
                return;
            }
        }
        // Not found, create new entry
        EffectEntry entry = new EffectEntry(source, field, offset);
        entry.addEffect(effect);
        entries.add(entry);
    }

	/**
	 * The new entry starts with no object and looks it up by id on its first matches call; adding
	 * the same id twice reuses one entry.
	 */
	public void addEffectById(short id, byte field, int offset, Effect effect) {
		for (EffectEntry entry : entries) {
			if (entry.matchesId(id, field, offset)) {
				entry.addEffect(effect);
				return;
			}
		}
		// Not found, create new entry
		EffectEntry entry = new EffectEntry(id, field, offset);
		entry.addEffect(effect);
		entries.add(entry);

	}
	
	/**
	 * Walks both lists backwards so removing by index does not skip the next item. Entries with no
	 * effects, including ones already empty, are removed and disposed.
	 */
	public void removeTarget(LabelWidget t) {

		for (int i = entries.size()-1; i > -1; i--) {
			EffectEntry entry = entries.get(i);
			for (int j = entry.getEffects().size()-1; j > -1; j--) {
				if (entry.getEffects().get(j).getTarget() == t)
					entry.removeEffect(j);
			}

			if (entry.getEffects().size() == 0) {
				entries.remove(i);
				entry.dispose();
			}
		}
	}

	/**
	 * Clears each entry's effects and empties the list, but does not dispose the entries.
	 */
	public void reset() {
		for (EffectEntry entry : entries)
			entry.clearEffects();
		entries.clear();
	}

	/**
	 * Removes at most one entry, the last matching one, since the scan runs from the end.
	 */
	public void removeEffect(GameObject source, byte field, int offset) {
		for (int i = entries.size()-1; i > -1; i--) {
			EffectEntry entry = entries.get(i);
			if (entry.matches(source, field, offset)) {
				entries.remove(i);
				entry.dispose();
				break;
			}
		}
	}

	public void removeEffectById(short id, byte field, int offset) {
		for (int i = entries.size()-1; i > -1; i--) {
			EffectEntry entry = entries.get(i);
			if (entry.matchesId(id, field, offset)) {
				entries.remove(i);
				entry.dispose();
				break;
			}
		}
	}

	/**
	 * Changes only DigitalTextEffect instances aimed at target, and only in the first matching
	 * entry.
	 */
	public void setAnimationIdFor(LabelWidget target, GameObject source, byte field, int offset, short animationId) {
        for (EffectEntry entry : entries) {
            if (entry.matches(source, field, offset)) {
                for (Effect effect : entry.getEffects()) {
                    if (effect.getTarget() == target && effect instanceof DigitalTextEffect) {
                        ((DigitalTextEffect) effect).setAnimationId(animationId);
                    }
                }
                break;
            }
        }
    }

	public void setAnimationIdForId(LabelWidget target, short id, byte field, int offset, short animationId) {
		for (EffectEntry entry : entries) {
			if (entry.matchesId(id, field, offset)) {
				for (Effect effect : entry.getEffects()) {
					if (effect.getTarget() == target && effect instanceof DigitalTextEffect) {
						((DigitalTextEffect) effect).setAnimationId(animationId);
					}
				}
				break;
			}
		}
	}

	/**
	 * Example: an entry keyed (obj, 3, 8) holds two effects. trigger(obj, 3, 8) applies both and
	 * returns, while trigger(obj, 3, 9) finds no entry and calls invoke with those arguments.
	 */
	public void trigger(GameObject source, byte field, int offset) {
    	
        for (EffectEntry entry : entries) {
            if (entry.matches(source, field, offset)) {
                entry.applyEffects();
                return;
            }
        }
        super.invoke(source, field, offset);
    }

	/**
	 * Base disposal runs first. entries then becomes null, so later calls to the other methods
	 * throw.
	 */
	@Override
	public void dispose() {
		super.dispose();
		if (entries != null) {
			for (EffectEntry entry : entries)
				entry.dispose();
			entries.clear();
			entries = null;
		}
	}
    
}
