/*
 * Supplies a libGDX texture with pixels from an asset, following the TextureData cycle: prepare,
 * then consumePixmap, which the texture calls again after a context loss. A pixmap passed to the
 * constructor serves the first upload. Once that pixmap is consumed, each later prepare reads and
 * decodes the asset bytes again.
 */
package app.render;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.utils.GdxRuntimeException;

/**
 * Texture data read from an asset path through AssetPath. It is managed: after a context loss the
 * texture is rebuilt by reading the asset again.
 */
public class AssetTextureData implements TextureData {
    private final String path;
    private Pixmap pixmap;
    private Pixmap.Format format;
    private final boolean useMipMaps;
    private int width;
    private int height;
    /**
     * Set by prepare and cleared by consumePixmap, so the two calls must alternate; calling either
     * out of turn throws.
     */
    private boolean prepared;

    public AssetTextureData(String path, Pixmap pixmap, Pixmap.Format format, boolean useMipMaps) {
        this.path = path;
        this.pixmap = pixmap;
        this.format = format;
        this.useMipMaps = useMipMaps;
        if (pixmap != null) {
            width = pixmap.getWidth();
            height = pixmap.getHeight();
            // A null format is taken from the pixmap, either here or on the first prepare that
            // decodes.
            if (format == null) this.format = pixmap.getFormat();
        }
    }

    @Override
    public TextureDataType getType() {
        return TextureDataType.Pixmap;
    }

    @Override
    public boolean isPrepared() {
        return prepared;
    }

    @Override
    public void prepare() {
        if (prepared) throw new GdxRuntimeException("Already prepared");
        if (pixmap == null) {
            byte[] data = AssetPath.readAssetBytes(path);
            if (data == null) throw new GdxRuntimeException("Couldn't read asset: " + path);
            pixmap = new Pixmap(data, 0, data.length);
            width = pixmap.getWidth();
            height = pixmap.getHeight();
            if (format == null) format = pixmap.getFormat();
        }
        prepared = true;
    }

    @Override
    public Pixmap consumePixmap() {
        if (!prepared) throw new GdxRuntimeException("Call prepare() before calling consumePixmap()");
        prepared = false;
        Pixmap result = pixmap;
        pixmap = null;
        return result;
    }

    @Override
    public boolean disposePixmap() {
        // Returning true tells the texture to dispose the pixmap after upload, which is why
        // consumePixmap gives the pixmap away and keeps no reference to it.
        return true;
    }

    @Override
    public void consumeCustomData(int target) {
        // Never reached for data of the Pixmap type, since the texture uploads through
        // consumePixmap instead.
        throw new GdxRuntimeException("This TextureData implementation does not upload data itself");
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public Pixmap.Format getFormat() {
        return format;
    }

    @Override
    public boolean useMipMaps() {
        return useMipMaps;
    }

    @Override
    public boolean isManaged() {
        return true;
    }
}
