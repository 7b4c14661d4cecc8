package actors;

import game.sprite.SpriteBank;
import game.sprite.SpriteData;

public abstract class AnimatedActor extends ActorBase
{
	protected SpriteBank animations;
	

	public abstract boolean loadAnimation(short i);

	public abstract boolean loadAnimation(short id, boolean animate, boolean loop);
	
	public abstract boolean loadAnimations(boolean animate, boolean loop, short... i);
	
	public abstract boolean loadAnimations(short... i);


	public abstract void loadMLGs(int... ids);
	
	
	/**
	 * Returns false instead of throwing when loading fails, and the exception itself is dropped.
	 */
	public boolean tryLoadAnimations(String id, boolean animate, boolean loop, short... i) {

		try {
			animations.loadAnimations(id, animate, loop, i);

		} catch (Exception e) {
			return false;
		}

		return true;
	}


	/**
	 * Failures are printed and not rethrown.
	 */
	public void playMLG(String id, int... args) {
		try {
			animations.playMLG(id, args);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	public SpriteData getAnimation(int i) {
		// Throws if i is outside the sprite array.
		return animations.getSprites()[i];
	}


	/**
	 * Non-forced unload. Does nothing when no animations are set.
	 */
	public void disposeAnimation(short i) {
		if (animations != null) {
			animations.unloadAnimation(i, false);
			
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


	public Object getAction(int slot, int index) {
		return getAnimation(slot).getAnimation(index);
	}


	/**
	 * Loads only into an empty slot. This is true when the slot was already filled and false only
	 * when loading throws.
	 */
	public boolean loadAnimationIfAbsent(String path, short slot, boolean animate, boolean save) {
		
		boolean success= true;
		
		if (getAnimation(slot) == null) {
			try {
				animations.loadAnimation(path, slot, animate, save);
			} catch (Exception e) {
				success = false;
			}
		}
		return success;
	}


	public void disposeAnimation(short i, boolean force) {
		if (animations != null) {
			animations.unloadAnimation(i, force);
		}
	}


	public void disposeAnimations(boolean force, short... ids) {
		if (animations != null) {
			animations.unloadAnimations(force, ids);
		}
	}
}
