/*
 * Loads a table of libGDX bitmap fonts from an index asset into a static array and adapts each one
 * to the Font interface. The index holds a short count, then for each font a UTF file name and a
 * byte base size. readEntry locates each .fnt file and builds the libGDX font with the renderer's
 * texture filter. get and getDefaultFont index that array, so load must run first.
 */
package app.render;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

public class BitmapFont implements Font {
	private static BitmapFont[] fonts;
	/**
	 * The size the font file was drawn at; setSize divides by it.
	 */
	private int baseSize;
	private com.badlogic.gdx.graphics.g2d.BitmapFont texture;
	private float scale;
	private GlyphLayout layout;
	private int size;

	private BitmapFont() {}

	public static void load(String assetsDir) {
		try {
			StringBuilder sb = new StringBuilder();
			// If the index cannot be opened, nothing is loaded. Exceptions are printed and
			// swallowed, so a failure partway through the list leaves the later slots null.
			InputStream assetsFile = AssetPath.openAsset(AssetPath.appendWordTwelve(sb).toString());
			
			if (assetsFile != null) {
				DataInputStream input = new DataInputStream(assetsFile);
				try {
					int fileCount = input.readShort();
					fonts = new BitmapFont[fileCount];
					
					for (int i = 0; i < fileCount; ++i) {
						fonts[i] = new BitmapFont();
						fonts[i].readEntry(input, assetsDir);
					}
				} finally {
					input.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static Font getDefaultFont() {
		return fonts[0];
	}
	
	public static Font get(int i) {
		return fonts[i];
	}
	
	public static void disposeAll() {
		if (fonts != null) {
			for (int i = 0; i < fonts.length; i++) {
				fonts[i].dispose();
				fonts[i] = null;
			}

			fonts = null;
		}
	}

	private void readEntry(DataInputStream input, String assetsDir) throws IOException {
        this.layout = new GlyphLayout();
        
        StringBuilder sb = new StringBuilder();
        String fileName = input.readUTF();
        
        baseSize = input.readByte();

		// With assetsDir "fonts" and file "ui.fnt", relativePath ends in "fonts/ui.fnt" after the
		// prefix.
		sb = AssetPath.appendPrefix(sb, (byte) 1);
		
		sb.append(assetsDir);
		sb.append("/");
		sb.append(fileName);
		String relativePath = sb.toString();
		
		sb.insert(0, AssetPath.getDataRoot());
        String rootedPath = sb.toString();
        FileHandle fileHandle;
        
        // Look under the data root first, then in the bundled files; retry both without the directory.
        if((fileHandle = Gdx.files.absolute(rootedPath)).exists()) {
             ;
        } else if((fileHandle = Gdx.files.internal(relativePath)).exists()) {
             ;
        } else {
            // The builder still holds the rooted path, so it is cleared before the
            // prefix-plus-name fallback is built.
            sb.delete(0, sb.length());
            String localPath = AssetPath.appendPrefix(sb, (byte) 1).append(fileName).toString();
            rootedPath = AssetPath.getDataRoot() + localPath;
            if((fileHandle = Gdx.files.absolute(rootedPath)).exists()) {
                 ;
            } else {
                fileHandle = Gdx.files.internal(localPath);
            }
        }

        this.texture = new com.badlogic.gdx.graphics.g2d.BitmapFont(fileHandle);
        this.texture.setUseIntegerPositions(false);
        
        Array<TextureRegion> regions = this.texture.getRegions();
        Texture.TextureFilter textureFilter = CanvasRenderer.getFilterMode();
        
        for (TextureRegion region : regions) {
            region.getTexture().setFilter(textureFilter, textureFilter);
        }
	}

	@Override
	public void translate(float offsetX, float offsetY) {
		// Multiplies the setSize factor, not the result of a previous translate: with scale 1.5,
		// translate(2, 1) gives 3 horizontally and 1.5 vertically.
		float scale = this.scale;
		this.texture.getData().setScale(offsetX * scale, scale * offsetY);
	}
	
	public com.badlogic.gdx.graphics.g2d.BitmapFont getTexture() {
		return this.texture;
	}
	
	@Override
	public void dispose() {
		layout = null;
        if (this.texture != null) {
			texture.dispose();
			texture = null;
		}
	}
	
	@Override
	public int getWidth() {
		return (int) this.texture.getSpaceXadvance();
	}
	
	@Override
	public int getHeight() {
		return (int) this.texture.getLineHeight();
	}
	
	@Override
	public void setSize(int size) {
		if (this.size != size) {
			// A base size of 16 and a size of 24 give scale 1.5. size starts at 0, so setSize(0)
			// on a fresh font does nothing.
			this.scale = (float) size / (float) this.baseSize;
			this.texture.getData().setScale(this.scale, this.scale);
			this.size = size;
		}
	}
	
	@Override
	public int measureWidth(CharSequence text) {
		// The shared layout is refilled on each call, so the width follows the current scale.
		this.layout.setText(this.texture, text);
		return (int) this.layout.width;
	}
}
