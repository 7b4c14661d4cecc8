/*
 * Axis-aligned integer rectangle whose public x, y, width and height fields are read and written
 * directly. It covers x up to but not including x + width, and likewise for y. The point and
 * rectangle tests, intersection and translation all work on these fields. copyTo fills an instance
 * the caller supplies instead of allocating a new one.
 */
package app.geom;

public class Rect2 {
    public static final Rect2 EMPTY = new Rect2();

    public int x;
    public int y;
    public int width;
    public int height;

    public Rect2() {
    }

    public int getRight() {
        return this.x + this.width;
    }

    /**
     * The test is half-open: for {X=0,Y=0,Width=10,Height=5}, point (9,4) is inside but (10,4) and
     * (0,5) are not.
     */
    public boolean contains(int px, int py) {
        return px >= this.x && px < this.x + this.width && py >= this.y && py < this.y + this.height;
    }

    /**
     * An empty rectangle on either side never intersects, and touching edges don't count:
     * {0,0,10,10} against (10,0,5,5) gives false because 10 < 10 fails.
     */
    public boolean intersects(int x2, int y2, int w, int h) {
        return !this.isEmpty()
                && w > 0
                && h > 0
                && this.x < x2 + w
                && x2 < this.x + this.width
                && this.y < y2 + h
                && y2 < this.y + this.height;
    }

    public void translate(int tx, int ty) {
        this.x += tx;
        this.y += ty;
    }

    /**
     * Negative sizes also count as empty, so both intersects overloads treat such a rectangle as
     * having no area.
     */
    public boolean isEmpty() {
        return this.width <= 0 || this.height <= 0;
    }

    public int getBottom() {
        return this.y + this.height;
    }

    public boolean intersects(Rect2 other) {
        return !this.isEmpty()
                && !other.isEmpty()
                && other.x < this.x + this.width
                && this.x < other.x + other.width
                && other.y < this.y + this.height
                && this.y < other.y + other.height;
    }

    public void copyTo(Rect2 out) {
        out.x = this.x;
        out.y = this.y;
        out.width = this.width;
        out.height = this.height;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof Rect2) {
            Rect2 other = (Rect2) obj;
            return other.x == this.x
                    && other.y == this.y
                    && other.width == this.width
                    && other.height == this.height;
        }
        return false;
    }

    /**
     * Edges may coincide, so a rectangle contains itself. The size of other is not checked, so a
     * zero-width other that lies within the bounds still counts as contained.
     */
    public boolean contains(Rect2 other) {
        return this.x <= other.x
                && other.x + other.width <= this.x + this.width
                && this.y <= other.y
                && other.y + other.height <= this.y + this.height;
    }

    @Override
    public String toString() {
        return "{X=" + this.x + ",Y=" + this.y + ",Width=" + this.width + ",Height=" + this.height + "}";
    }

    public Rect2(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
