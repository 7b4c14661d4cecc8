/*
 * Animates and draws a unit's value bar. Each frame, update compares values[0] with the value from
 * the previous frame. When the value drops, it works out a per-step ratio, so the bar's body layer
 * slides down to the new value once every interval frames, while the front layer shows the new
 * value at once. setSkill must attach the bar before update draws anything: it resets the counters
 * and sets state from the bar's mode. Only state 0 draws, and dispose releases the sprite effect.
 */
package app.pool;

import app.map.GameMap;
import app.render.Renderer;
import data.item.ValueBar;
import game.sprite.SpriteEffect;

/**
 * Unit drawn through a ValueBar that animates changes in values[0].
 */
public abstract class AbstractSkillUnit extends GameObject {
	/**
	 * Frames counted since the last drop, in mode 1; once it reaches the bar's max stack, state
	 * becomes 1 and drawing stops.
	 */
	protected short stack;
	private float ratio;
	private short counter;
	private int currentValue, prevValue;
	private ValueBar skill;
	private SpriteEffect effect;

	protected AbstractSkillUnit(GameMap parent) {
		super(parent);
	}
	
	@Override
	public void update(Renderer renderer, int x, int y) {
		super.update(renderer, x, y);
		int value = this.values[0];
		int max = this.values[1];
		ValueBar data = this.skill;
		boolean hasSprite = (data != null && data.getSprite() != null);
		if (hasSprite) {
			// A drop restarts the slide, e.g. currentValue 100, new value 70, duration 30 gives
			// ratio 1, so the body loses 1 per step after each interval.
			if (this.prevValue > value) {
				this.counter = 0;
				this.stack = 0;
				short duration = data.getDuration();
				if (duration > 0)
					this.ratio = (float) (this.currentValue - value) / duration;
			}
			short maxStack = data.getMaxStack();
			if (data.getMode() == 1 && maxStack > -1)
				if (this.stack < maxStack) {
					this.stack = (short) (this.stack + 1);
				} else {
					this.state = (byte) 1;
				}
			if (this.ratio == 0.0F) {
				this.currentValue = value;
			} else if (this.counter < data.getInterval()) {
				this.counter = (short) (this.counter + 1);
			} else {
				this.currentValue = (int) (this.currentValue - this.ratio);
				// Clamps so the body never slides below the real value, then stops animating.
				if (this.ratio > 0.0F && this.currentValue <= value) {
					this.currentValue = value;
					this.ratio = 0.0F;
				}
			}
		}
		switch (this.state) {
		case 0:
			if (hasSprite) {
				int drawX = this.stats[X] - x;
				int drawY = this.stats[Y] - y - data.getOffsetY();
				data.drawShadow(renderer, this.effect, drawX, drawY);
				data.drawBody(renderer, this.effect, drawX, drawY, this.currentValue, max);
				data.drawFront(renderer, this.effect, drawX, drawY, value, max);
				data.drawOverlay(renderer, this.effect, drawX, drawY);
			} else if (data != null) {
				data.drawSelf(renderer, this, x, y);
			}
			break;
		default:
			break;
		}
		this.prevValue = value;
	}
	
	protected void setSkill(ValueBar data) {
		this.skill = data;
		if (this.skill != null) {
			this.state = this.skill.getMode();
			if (this.skill.getEffectId() != -1) {
				// Disposes the previous effect before replacing it, so only one effect is held at
				// a time.
				if (this.effect != null) {
					this.effect.dispose();
					this.effect = null;
				}
				this.effect = new SpriteEffect(this.skill.getSpriteData());
			}
			this.counter = 0;
			this.ratio = 0.0F;
			this.stack = 0;
			this.currentValue = this.values[0];
			this.prevValue = this.currentValue;
		} else {
			// With no bar, state 2 is set; PlayerUnit leaves state 2 untouched in its state
			// changes.
			this.state = 2;
		}
	}
	
	public void markDone() {
		this.state = 1;
	}

	public void setState(byte state) {
		this.state = state;
	}

	protected void resetValue() {
		this.currentValue = this.values[0];
	}

	@Override
	public void dispose() {
		super.dispose();
		if (this.effect != null) {
			this.effect.dispose();
			this.effect = null;
		}
		this.skill = null;
	}
}
