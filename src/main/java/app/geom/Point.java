/*
 * Mutable integer 2D coordinate with an (x, y) constructor, a no-argument constructor that leaves
 * both at 0, and plain getters and setters.
 */
package app.geom;

public class Point {
    private int x;
    private int y;

    public Point() {
    }

    public int getY() {
        return this.y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getX() {
        return this.x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
