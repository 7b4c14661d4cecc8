/*
 * Loads one map object from a stream and draws it with a camera offset scaled by its scroll
 * factors. `readFrom` reads fixed short fields and picks its tileset from the array given to the
 * constructor. `readFrom` must run before `render` or `collidesWith`, since both use that tileset.
 * `render` advances the animation on every call, using the shared `frameState` buffer.
 */
package engine.tilemap;

import java.io.DataInputStream;

import app.render.Renderer;
import engine.Loadable;
import events.ConditionUtil;
import resources.Disposable;
import util.Values;
import world.WorldObject;

/**
 * Objetos do mapa
 */
public class MapObject extends WorldObject implements Disposable, Loadable
{
	/**
	 * Identificador do objeto
	 */
	public int objectIndex;
	/**
	 * Estado do frame da animação
	 */
	private short[] frameState;
	/**
	 * Recursos
	 */
	private Tileset tileset;
	/**
	 * Atributos do objeto; os fatores de rolagem são percentuais da câmera
	 */
	private short drawFlags, spanX, scrollFactorX, scrollFactorY;
	/**
	 * Posição do objeto
	 */
	private short x, y;
	/**
	 * Parâmetros de desenho, lidos em centésimos
	 */
	private float scaleX, scaleY;
	/**
	 * Tempo acumulado da animação
	 */
	private float frameTime;
	/**
	 * Conjunto de recursos para um objeto
	 */
	private Tileset[] tilesets;

	{
        this.objectIndex = -1;
		// Two-slot buffer that `tileset.updateFrame` fills and `draw` reads.
		this.frameState = new short[2];
    }
	
	public MapObject(Tileset[] tilesets) {
		this.tilesets = tilesets;
	}
	
	@Override
	public void readFrom(final DataInputStream dis) throws Exception {
		// Field order must match the file layout; an out-of-range `tilesetIndex` throws on the
		// lookup at the end.
		short tilesetIndex = dis.readShort();
        this.x = dis.readShort();
        this.y = dis.readShort();

		spanX = dis.readShort();
		
		scrollFactorX = dis.readShort();
		scrollFactorY = dis.readShort();
		
		// Stored as hundredths, so 150 becomes 1.5f.
		scaleX = dis.readShort() / 100.0f;
		scaleY = dis.readShort() / 100.0f;
		drawFlags = dis.readShort();
		
		this.tileset = this.tilesets[tilesetIndex];
	}
	
	public short getSpanX() {
		return spanX;
	}
	
	public boolean collidesWith(int x, int y, int width, int height) {
		short tilesetHeight = tileset.getBoundsHeight();
		short tilesetWidth = tileset.getBoundsWidth();
		// Only the other rectangle's origin is scaled by the scroll percent: x=200,
		// `scrollFactorX`=50 gives 100.
		return ConditionUtil.intersects(this.x + tileset.getBoundsX(), this.y + tileset.getBoundsY(),
						tilesetWidth, tilesetHeight,
                (x * scrollFactorX) / 100, (y * scrollFactorY) / 100, width, height);
	}
	
	public void render(Renderer gfx, int camX, int camY) {
        // Time grows per render call, so animation speed follows the draw rate.
        frameTime += tileset.getFrameStep();
		tileset.updateFrame(frameState, frameTime);
		// With x=100, camX=400 and `scrollFactorX`=50, the object is drawn at 100-200=-100; a
		// factor of 0 keeps it fixed on screen.
		tileset.draw(gfx, x - (camX * scrollFactorX) / 100,
                (y - (camY * scrollFactorY) / 100),
                frameState, Values.convert(drawFlags, 4), scaleX, scaleY);
	}
	
	@Override
	public int getX() {
		return x;
	}
	
	@Override
	public int getY() {
		return y;
	}

	@Override
	public void dispose() {
		frameState = null;
		tileset = null;
		tilesets = null;
	}
}
