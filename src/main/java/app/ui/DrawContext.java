/*
 * Holds the renderer and a reusable clip rectangle that draw handlers read during a draw pass.
 */
package app.ui;

import app.geom.Rect2;
import app.render.Renderer;
import resources.Disposable;

public class DrawContext implements Disposable {
  private Renderer graphics;
  private Rect2 clipRegion;

  public DrawContext() {
    clipRegion=new Rect2();
  }

  public void setGraphics(Renderer graphics) {
    this.graphics = graphics;
  }

  /**
   * Overwrites the existing Rect2 fields in place rather than allocating a new one, so after
   * dispose nulls the rectangle this throws NullPointerException.
   */
  public void setClipRegion(int x,int y,int width,int height) {
    clipRegion.x=x;
    clipRegion.y=y;
    clipRegion.width=width;
    clipRegion.height=height;
  }

  public void dispose() {
    clipRegion = null;
  }

  public Rect2 getClipRectangle() { return clipRegion; }
  public Renderer getGraphics() { return graphics; }
}
