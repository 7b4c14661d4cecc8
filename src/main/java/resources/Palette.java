/*
 * The textures stay null until load or getTextures runs. load fills an array with one slot per
 * image name and acquires each named path, and dispose releases them and resets the array, so the
 * next getTextures acquires them again.
 */
package resources;

import app.render.RefCountedTexture;
import app.render.Sizable;

/**
 * The texture pages of one sprite file: page 0 is the first image, page 1 the second (an empty
 * name leaves that page out). Textures are acquired on first use or by load, and shared per path.
 * The pages are drawn in their own colours: the file's hue and saturation shift is not applied.
 */
public class Palette implements Disposable
{
    private final String[] imageNames;
    private Sizable[] textures;

    public Palette( String name, String image1, String image2, float hue, float saturation ) {
        this.imageNames = new String[] { image1, image2 };
    }

    /**
     * Acquires the page textures now, once.
     */
    public void load() {
        if( textures != null ) {
            return;
        }
        // A missing or empty name leaves its slot null, so callers of getTextures must check each
        // page.
        textures = new Sizable[ imageNames.length ];
        for( int i = 0; i < imageNames.length; i++ ) {
            if( imageNames[ i ] != null && imageNames[ i ].length() > 0 ) {
                textures[ i ] = RefCountedTexture.acquire( imageNames[ i ] );
            }
        }
    }

    public Sizable[] getTextures() {
        load();
        return textures;
    }

    /**
     * Releases this palette's share of each texture.
     */
    @Override
    public void dispose() {
        if( textures != null ) {
            for( int i = 0; i < textures.length; i++ ) {
                if( textures[ i ] != null ) {
                    textures[ i ].dispose();
                }
            }
            // Null marks the pages as not loaded, which lets load run again after dispose.
            textures = null;
        }
    }
}
