/*
 * Loads the game's tile sheets when applied to the engine and keeps them for building TileMap
 * objects. Every map from loadMap is given the sheets held at that moment, so maps built before
 * applyAction or after dispose get an empty sheet array.
 */
package engine.tilemap;

import java.io.DataInputStream;
import java.io.InputStream;

import actors.ActorBase;
import app.render.AssetPath;
import engine.GameEngine;
import graphics.TileRenderer;

/**
 * Add-in 3: holds the game's tile sheets and builds the scenes' tile maps from them.
 */
public class Timer extends ActorBase
{
	private TileRenderer[] tileRenderers = new TileRenderer[0];

	/**
	 * Reads the tile sheet list (string table word 4): a short count, then each sheet as
	 * TileRenderer.read reads it. A missing or broken list is printed and leaves no sheets.
	 */
	@Override
	public void applyAction(GameEngine engine) {
		try {
			InputStream is = AssetPath.openAsset(AssetPath.appendWordFour(new StringBuilder()).toString());
			DataInputStream dis = new DataInputStream(is);
			TileRenderer[] sheets = new TileRenderer[dis.readShort()];
			for (int i = 0; i < sheets.length; i++) {
				sheets[i] = new TileRenderer().read(dis);
			}
			dis.close();
			// Assigned only once every sheet has been read, so a failed read keeps the earlier
			// array, which starts empty.
			tileRenderers = sheets;
		} catch (Exception e) {
			e.printStackTrace();
		}
		attach(this);
	}

	/**
	 * Loads the tile map of a scene; its asset name is the string table's prefix 6 and pair 4
	 * around the scene id.
	 */
	public TileMap loadMap(int sceneId) throws Exception {
		return loadMap(AssetPath.appendInfixIntFour(new StringBuilder(), sceneId).toString());
	}

	public TileMap loadMap(String path) throws Exception {
		return new TileMap(tileRenderers).load(path);
	}

	@Override
	public void dispose() {
		for (int i = 0; i < tileRenderers.length; i++) {
			tileRenderers[i].dispose();
		}
		tileRenderers = new TileRenderer[0];
	}
}
