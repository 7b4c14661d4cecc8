/*
 * Unit visual template: load reads the sprite path and the bar's numbers, and getSpriteData loads
 * the sprite file the first time a frame is needed. The draw methods pick frame 0 to 3 of the
 * first animation and scale it horizontally by value / max, while drawSelf draws outlines from the
 * template's width, height and offsetY instead. dispose releases the loaded sprite data but keeps
 * the path, so the next use loads it again.
 */
package data.item;

import java.io.DataInputStream;

import app.pool.GameObject;
import app.render.Renderer;
import game.sprite.Sprite;
import game.sprite.SpriteData;
import game.sprite.SpriteEffect;

/**
 * A unit's visual template (RecipeRecord's next recipe, GameData's handles): the value bar drawn
 * over the unit. The frames of the sprite file's first animation are, in order, shadow, body
 * (the draining value), front (the real value) and overlay; without a sprite file the bar is drawn
 * as plain outlines of width by height. Format: UTF sprite asset path ("" for none), short effect
 * id (-1 none), byte mode, short duration, short interval, short max stack, short offset y, short
 * width, short height.
 */
public final class ValueBar implements DataRecord {
	private String spritePath;

	private SpriteData spriteData;

	private short effectId, duration, interval, maxStack, offsetY, width, height;

	private byte mode;

	protected ValueBar(final GameData res) {
	}

	/**
	 * The sprite file is read on first use; null when the template names none or it fails to load.
	 */
	public SpriteData getSpriteData() {
		if (this.spriteData == null && this.spritePath.length() > 0) {
			try {
				this.spriteData = SpriteData.load(this.spritePath, this.spritePath, null);
			} catch (Exception e) {
				e.printStackTrace();
				// Emptying the path makes later calls skip loading and return null.
				this.spritePath = "";
			}
		}
		return this.spriteData;
	}

	public Sprite getSprite() {
		return getFrame(0);
	}

	private Sprite getFrame(final int index) {
		final SpriteData data = getSpriteData();
		// No sprite data or no animation gives null, and so does an index past the first
		// animation's frames, so a file with fewer than four frames skips the missing parts.
		if (data == null || data.getAnimationCount() == 0) {
			return null;
		}
		final Sprite[] frames = data.getAnimation(0).getFrames();
		return index < frames.length ? frames[index] : null;
	}

	public short getEffectId() {
		return this.effectId;
	}

	public byte getMode() {
		return this.mode;
	}

	public short getDuration() {
		return this.duration;
	}

	public short getInterval() {
		return this.interval;
	}

	public short getMaxStack() {
		return this.maxStack;
	}

	public short getOffsetY() {
		return this.offsetY;
	}

	/**
	 * effect is not used by any of the draw methods.
	 */
	public void drawShadow(final Renderer renderer, final SpriteEffect effect, final int x, final int y) {
		drawFrame(renderer, 0, x, y, 1);
	}

	/**
	 * The body shows value out of max as the frame's width; for example 30 of 120 draws a quarter.
	 */
	public void drawBody(final Renderer renderer, final SpriteEffect effect, final int x, final int y, final int value, final int max) {
		if (max > 0) {
			// Float division keeps fractions, so 30 of 120 is 0.25. A negative value gives a
			// negative scale, which drawFrame skips, and a value above max scales past the frame's
			// width.
			drawFrame(renderer, 1, x, y, (float) value / max);
		}
	}

	public void drawFront(final Renderer renderer, final SpriteEffect effect, final int x, final int y, final int value, final int max) {
		if (max > 0) {
			drawFrame(renderer, 2, x, y, (float) value / max);
		}
	}

	public void drawOverlay(final Renderer renderer, final SpriteEffect effect, final int x, final int y) {
		drawFrame(renderer, 3, x, y, 1);
	}

	private void drawFrame(final Renderer renderer, final int index, final int x, final int y, final float scaleX) {
		final Sprite frame = getFrame(index);
		// A scale of 0 or less draws nothing; the vertical scale is always 1.
		if (frame != null && scaleX > 0) {
			frame.paint(renderer, x, y, false, scaleX, 1);
		}
	}

	/**
	 * The plain bar: a grey outline of the full width and a green one of values[0] out of
	 * values[1], above the unit's position (stats 7 and 8) less the view offset.
	 */
	public void drawSelf(final Renderer renderer, final GameObject unit, final int x, final int y) {
		// The bar is centred horizontally on the unit and raised by offsetY.
		final int left = unit.stats[7] - x - this.width / 2;
		final int top = unit.stats[8] - y - this.offsetY;
		// drawOutline takes the colour as alpha, red, green, blue (CanvasRenderer).
		renderer.drawOutline(255, 96, 96, 96);
		renderer.drawFrame(left, top, this.width, this.height);
		final int max = unit.values[1];
		if (max > 0 && unit.values[0] > 0) {
			renderer.drawOutline(255, 64, 208, 64);
			// Integer math: width 40 with values 30 of 120 draws 40 * 30 / 120 = 10 pixels.
			// values[0] above max is capped, so the green frame is never wider than the grey one.
			renderer.drawFrame(left, top, this.width * Math.min(unit.values[0], max) / max, this.height);
		}
	}

	@Override
	public DataRecord load(final DataInputStream dis) throws Exception {
		// The nine fields are read in stream order; the sprite path is kept, not loaded, until
		// first use.
		this.spritePath = dis.readUTF();
		this.effectId = dis.readShort();
		this.mode = dis.readByte();
		this.duration = dis.readShort();
		this.interval = dis.readShort();
		this.maxStack = dis.readShort();
		this.offsetY = dis.readShort();
		this.width = dis.readShort();
		this.height = dis.readShort();
		return this;
	}

	@Override
	public void dispose() {
		if (this.spriteData != null) {
			this.spriteData.dispose();
			this.spriteData = null;
		}
	}
}
