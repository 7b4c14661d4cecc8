/*
 * Keeps a single map from each live RefCountedTexture to its asset path, so equal paths share one
 * texture. obtain scans the values for a matching path and creates and registers a new texture
 * when none matches. RefCountedTexture.dispose removes its entry at zero references. dispose
 * empties the map and drops the singleton, so the next getInstance starts fresh.
 */
package app.render;

import java.util.Enumeration;
import java.util.Hashtable;

import resources.Disposable;

public class TextureCache implements Disposable {
	private static TextureCache instance;
	private Hashtable<RefCountedTexture, String> table;

	private TextureCache() {
		this.table = new Hashtable<RefCountedTexture, String>();
	}

	public static TextureCache getInstance() {
		if (instance == null) {
			instance = new TextureCache();
		}
		
		return instance;
	}
	
	public void put(RefCountedTexture ref, String path) {
		this.table.put(ref, path);
	}

	protected RefCountedTexture obtain(String path) {
		Enumeration<RefCountedTexture> enumeration = this.table.keys();
		RefCountedTexture nextElement;

		while (enumeration.hasMoreElements()) {
			nextElement = enumeration.nextElement();
			
			if (this.table.get(nextElement).equals(path)) {
				return nextElement;
			}
		}

		nextElement = new RefCountedTexture(path);
		put(nextElement, path);
		return nextElement;
	}

	@Override
	public void dispose() {
		this.table.clear();
		this.table = null;
		instance = null;
	}
	
	public void remove(RefCountedTexture ref) {
		this.table.remove(ref);
	}
}
