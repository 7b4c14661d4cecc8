/*
 * Declares the drawing surface the game draws through: images, sprites, shapes, text and
 * sub-regions. It also declares setters for depth, shader, blending, matrix and polygon modes and
 * the current Font, getters for limits and frame statistics, and begin, end and flush.
 */
package app.render;

import resources.Disposable;

public abstract interface Renderer extends Disposable {
	public void drawImage(String filePath, int x, int y, int w, int h);
	public void drawSprite(int id, int x, int y, int w, int h, boolean turnOver);
	public void drawFrame(int x, int y, int w, int h);
	public void drawOutline(int x, int y, int w, int h);
	public void drawText(String text, int x, int y, int w, int h, int alignment);
	public void clipRect(int x, int y, int w, int h, int cellWidth);
	public void fillRect(int x, int y, int w, int h);
	public void drawRect(int x, int y, int w, int h);
	public void drawLabel(String text, int x, int y, int alignment);
	public void drawGradient(int x, int y, int cellRadius, int cellHeight);
	public void drawStringScaled(String text, int x, int y, int alignment, int reserved, int scale);
	/**
	 * The source can be any Sizable, such as a RefCountedTexture, so its width and height are
	 * available to the implementation.
	 */
	public void drawRegion(Sizable src, float x, float y, int srcX, int srcY, int srcWidth, int srcHeight, int dstX, int dstY, float originX, float originY, float scaleX, float scaleY, float rotate, byte flags);
	public void setDepth(int show);
	public void setShader(int shader);
	public void setBlendFunc(int src, int dst);
	public void setMatrixMode(int param);
	public void setPolygonMode(int param);
	public void setFont(Font f);
	public Font getDefaultFont();
	public int getDepth();
	public void flush();
	public void begin();
	public void end();
	public int getFps();
	public int getMaxSprites();
	public int getMaxTextures();
	public int getMaxTextureSize();
	public int getBatchSize();
	public int getColumnCount();
	public int getFrameCount();
	public int getTextureCount();
	public int getVirtualWidth();
	public int getVirtualHeight();
	public int getPixelFormat();
	public int getViewportWidth();
}
