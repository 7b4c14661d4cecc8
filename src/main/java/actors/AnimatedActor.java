/*
 * Abstract actor that hands animation loading, playback and unloading to a protected SpriteBank,
 * which subclasses must assign. The try-style helpers and playMLG turn exceptions from the bank
 * into a false result or a printed stack trace. getAnimation and getAction index straight into the
 * bank's sprite array.
 */
package actors;

import game.sprite.SpriteBank;
import game.sprite.SpriteData;

public abstract class AnimatedActor extends ActorBase
{
	protected SpriteBank animations;
	

	public abstract boolean loadAnimation(short slot);

	public abstract boolean loadAnimation(short slot, boolean keep, boolean applyNow);
	
	public abstract boolean loadAnimations(boolean keep, boolean applyNow, short... slots);
	
	public abstract boolean loadAnimations(short... slots);


	public abstract void loadMLGs(int... ids);
	
	
	/**
	 * Any exception from the bank yields false instead of propagating, including the one raised
	 * when no bank has been assigned.
	 */
	public boolean tryLoadAnimations(String prefix, boolean keep, boolean applyNow, short... slots) {

		try {
			animations.loadAnimations(prefix, keep, applyNow, slots);

		} catch (Exception e) {
			return false;
		}

		return true;
	}


	public void playMLG(String prefix, int... slots) {
		try {
			animations.playMLG(prefix, slots);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	public SpriteData getAnimation(int slot) {
		// Throws if slot is outside the sprite array.
		return animations.getSprites()[slot];
	}


	/**
	 * Passes force=false to the bank; the overloads near the end let callers choose force.
	 */
	public void disposeAnimation(short slot) {
		if (animations != null) {
			animations.unloadAnimation(slot, false);
			
		}
	}


	public void disposeAnimations(short... ids) {
		if (animations != null) {
			animations.unloadAnimations(false, ids);
		}
	}


	public void disposeMLGs(int... ids) {
		animations.unloadMLGs(ids);
	}


	public SpriteBank getAnimations() {
		return animations;
		
	}


	/**
	 * Finds the sprite in slot, then its animation at index; both lookups throw on an out-of-range
	 * index.
	 */
	public Object getAction(int slot, int index) {
		return getAnimation(slot).getAnimation(index);
	}


	/**
	 * Returns true both when the slot was already loaded and when the load succeeds. getAnimation
	 * runs outside the try, so a slot outside the sprite array throws instead of returning false.
	 */
	public boolean loadAnimationIfAbsent(String prefix, short slot, boolean keep, boolean applyNow) {
		
		boolean success= true;
		
		if (getAnimation(slot) == null) {
			try {
				animations.loadAnimation(prefix, slot, keep, applyNow);
			} catch (Exception e) {
				success = false;
			}
		}
		return success;
	}


	public void disposeAnimation(short slot, boolean force) {
		if (animations != null) {
			animations.unloadAnimation(slot, force);
		}
	}


	public void disposeAnimations(boolean force, short... ids) {
		if (animations != null) {
			animations.unloadAnimations(force, ids);
		}
	}
}
