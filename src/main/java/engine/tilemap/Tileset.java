package engine.tilemap;

import java.io.DataInputStream;

import app.render.Renderer;
import graphics.TileRenderer;
import resources.Disposable;
import tiles.SheetPart;

/**
 * An animated group of tiles placed by a MapObject: each frame lists pieces, a tile of one of the
 * map's tile sheets at an offset from the object's position.
 */
public class Tileset implements Disposable
{
	private TileRenderer[] tileRenderers;
	private short boundsX, boundsY, boundsWidth, boundsHeight;
	/**
	 * Frames advanced per draw: 1 / ticks per frame, 0 for a still tileset.
	 */
	private float frameStep;
	/**
	 * Per frame, five shorts per piece: sheet index, tile frame, x and y offset, transform.
	 */
	private short[][] frames;

	public Tileset(TileRenderer[] tileRenderers) {
		this.tileRenderers = tileRenderers;
	}

	/**
	 * Stream layout: short bounds x, y, width, height; short ticks per frame (0 = still); short
	 * frame count; per frame a short piece count and five shorts per piece.
	 */
	public void read(DataInputStream dis) throws Exception {
		boundsX = dis.readShort();
		boundsY = dis.readShort();
		boundsWidth = dis.readShort();
		boundsHeight = dis.readShort();
		short ticks = dis.readShort();
		frameStep = ticks > 0 ? 1.0f / ticks : 0.0f;
		frames = new short[dis.readShort()][];
		for (int i = 0; i < frames.length; i++) {
			frames[i] = new short[dis.readShort() * 5];
			for (int j = 0; j < frames[i].length; j++) {
				frames[i][j] = dis.readShort();
			}
		}
	}

	public short getBoundsX() {
		return boundsX;
	}

	public short getBoundsY() {
		return boundsY;
	}

	public short getBoundsWidth() {
		return boundsWidth;
	}

	public short getBoundsHeight() {
		return boundsHeight;
	}

	public float getFrameStep() {
		return frameStep;
	}

	/**
	 * state[0] becomes the frame shown at time (in frames, fraction dropped) and state[1] the
	 * number of completed loops: 3 frames at time 7.5 give frame 1 of loop 2.
	 */
	public void updateFrame(short[] state, float time) {
		int elapsed = (int) time;
		state[0] = (short) (elapsed % frames.length);
		state[1] = (short) (elapsed / frames.length);
	}

	/**
	 * Draws frame state[0] with the object's origin at (x, y). Transform 2 mirrors the whole
	 * tileset inside its bounds; any other nonzero transform replaces each piece's own.
	 */
	public void draw(Renderer gfx, int x, int y, short[] state, int transform, float scaleX, float scaleY) {
		short[] pieces = frames[state[0]];
		for (int i = 0; i < pieces.length; i += 5) {
			TileRenderer sheet = tileRenderers[pieces[i]];
			short tile = pieces[i + 1];
			int dx = pieces[i + 2];
			int pieceTransform = pieces[i + 4];
			if (transform == 2) {
				SheetPart part = sheet.getParts()[tile];
				int width = (pieceTransform & 7) < 4 ? part.getWidth() : part.getHeight();
				dx = 2 * boundsX + boundsWidth - dx - width;
				pieceTransform = SheetPart.mirror(pieceTransform);
			} else if (transform != 0) {
				pieceTransform = transform;
			}
			sheet.drawTile(gfx, tile, x + (int) (dx * scaleX), y + (int) (pieces[i + 3] * scaleY), 0,
					(short) pieceTransform, scaleX, scaleY, 0, 0, 0, (byte) 0xFF);
		}
	}

	@Override
	public void dispose() {
		frames = null;
		tileRenderers = null;
	}
}
