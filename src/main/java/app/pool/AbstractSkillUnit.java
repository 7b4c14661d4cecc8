package app.pool;

import app.map.GameMap;
import app.render.Renderer;
import data.item.ValueBar;
import game.sprite.SpriteEffect;

/**
 * Unit drawn through a ValueBar that animates changes in values[0].
 */
public abstract class AbstractSkillUnit extends GameObject {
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
		int i = this.values[0];
		int j = this.values[1];
		ValueBar data = this.skill;
		boolean bool = (data != null && data.getSprite() != null);
		if (bool) {
			// A drop in values[0] restarts the drain. The shown value falls by ratio per step,
			// e.g. 100 to 70 with duration 10 drops 3 per step.
			if (this.prevValue > i) {
				this.counter = 0;
				this.stack = 0;
				short s3 = data.getDuration();
				if (s3 > 0)
					this.ratio = (float) (this.currentValue - i) / s3;
			}
			short s2 = data.getMaxStack();
			// Mode 1 counts stack up to the maximum, then sets state 1.
			if (data.getMode() == 1 && s2 > -1)
				if (this.stack < s2) {
					this.stack = (short) (this.stack + 1);
				} else {
					this.state = (byte) 1;
				}
			if (this.ratio == 0.0F) {
				this.currentValue = i;
			} else if (this.counter < data.getInterval()) {
				this.counter = (short) (this.counter + 1);
			} else {
				this.currentValue = (int) (this.currentValue - this.ratio);
				// The shown value snaps to the real value once it passes it, and draining stops.
				if (this.ratio > 0.0F && this.currentValue <= i) {
					this.currentValue = i;
					this.ratio = 0.0F;
				}
			}
		}
		switch (this.state) {
		case 0:
			if (bool) {
				short s = this.stats[7];
				short s1 = this.stats[8];
				int i1 = s - x;
				int j1 = s1 - y - data.getOffsetY();
				data.drawShadow(renderer, this.effect, i1, j1);
				data.drawBody(renderer, this.effect, i1, j1, this.currentValue, j);
				data.drawFront(renderer, this.effect, i1, j1, i, j);
				data.drawOverlay(renderer, this.effect, i1, j1);
			} else if (data != null) {
				data.drawSelf(renderer, this, x, y);
			}
			break;
		default:
			break;
		}
		// prevValue is recorded every frame, even when nothing is drawn.
		this.prevValue = i;
	}
	
	protected void setSkill(ValueBar data) {
		this.skill = data;
		if (this.skill != null) {
			// State starts as the tileset's mode. A null tileset sets state 2.
			this.state = this.skill.getMode();
			if (this.skill.getEffectId() != -1) {
				// The previous effect is disposed before it is replaced.
				if (this.effect != null) {
					this.effect.dispose();
					this.effect = null;
				}
				this.effect = new SpriteEffect(this.skill.getSpriteData());
			}
			this.counter = 0;
			this.ratio = 0.0F;
			this.stack = 0;
			// values must already be allocated when setSkill runs.
			this.currentValue = this.values[0];
			this.prevValue = this.currentValue;
		} else {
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
