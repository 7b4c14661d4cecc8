/*
 * Shares one libGDX texture per asset path among its users through TextureCache and a reference
 * count. acquire returns the cached instance for a path, creating and loading it on first use, and
 * adds one reference. Each dispose removes one reference, and the last one removes the cache entry
 * and frees the texture. GPU work runs on the render thread and is posted there when called from
 * another thread.
 */
package app.render;

import app.view.GameListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureData;

public class RefCountedTexture implements Sizable {
	private int refCount;
	private Texture texture;
	
	protected RefCountedTexture(String path) {
		this.load(path);
	}
	
	public static RefCountedTexture acquire(String path) {
		RefCountedTexture temp = TextureCache.getInstance().obtain(path);
		// A newly created instance starts at 0, so the first acquire leaves it at 1.
		++temp.refCount;
		return temp;
	}
	
	public void load(String path) {
		try {
			Thread currentThread = Thread.currentThread();
			byte[] readAssetBytes = AssetPath.readAssetBytes(path);
			final TextureData textureData = new AssetTextureData(path, new Pixmap(readAssetBytes, 0, readAssetBytes.length), null, false);
			
			// Textures can only be created on the render thread
			if (GameListener.renderThread == currentThread) {
				this.texture = new Texture(textureData);
				Texture.TextureFilter textureFilter = CanvasRenderer.getFilterMode();
				this.texture.setFilter(textureFilter, textureFilter);
			} else {
				// Off the render thread the texture stays null until the posted runnable runs, so
				// getWidth, getHeight and getTexture cannot be relied on before then.
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						texture = new Texture(textureData);
						Texture.TextureFilter textureFilter = CanvasRenderer.getFilterMode();
						texture.setFilter(textureFilter, textureFilter);
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void dispose() {
		--this.refCount;
		
		if (this.refCount == 0) {
			TextureCache.getInstance().remove(this);
			Thread currentThread = Thread.currentThread();
			
			if (GameListener.renderThread == currentThread) {
                if (this.texture != null) {
					this.texture.dispose();
					this.texture = null;
				}
			} else {
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
                        if (texture != null) {
							texture.dispose();
							texture = null;
						}
					}
				});
			}
		}
	}
	
	@Override
	public int getHeight() {
		return this.texture.getHeight();
	}
	
	@Override
	public int getWidth() {
		return this.texture.getWidth();
	}
	
	public Texture getTexture() {
		return this.texture;
	}
}
