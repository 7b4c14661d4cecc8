/*
 * Callers change left, top, width or height through the setters, then call requestUpdate so the
 * view takes the new bounds.
 */
package platform;

import resources.Disposable;

/**
 * A native view laid over the game surface, placed in design coordinates.
 */
public interface Overlay extends Disposable {
    void setBounds(int x, int y, int width, int height);
    void setLeft(int left);
    void setTop(int top);
    void setWidth(int width);
    void setHeight(int height);
    /**
     * Applies the changed bounds to the view.
     */
    void requestUpdate();
    void close();
}
