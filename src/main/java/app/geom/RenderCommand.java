/*
 * Holds one draw command, a mode plus six integers, and replays it on a Renderer through execute.
 * set, the seven-argument constructor, clone, matches and equals all use the same parameter order,
 * so a command can be copied or compared against raw values. set stores y1 in width and channel in
 * height, and execute passes those fields back out under those meanings.
 */
package app.geom;

import app.render.Renderer;

public class RenderCommand {
    public static final RenderCommand EMPTY = new RenderCommand();

    public int sourceX;
    public int sourceY;

    public int alpha;
    public int mode;
    public int width;
    public int height;
    public int destX;

    public RenderCommand() {
    }

    public void execute(Renderer renderer) {
        // This runs before the mode switch, so the channel value stored in height reaches the
        // renderer even when the mode draws nothing.
        renderer.setMatrixMode(this.height);
        // modes other than 0, 1 and 2 draw nothing
        switch (this.mode) {
            case 2:
                renderer.drawGradient(this.sourceX, this.sourceY, this.destX, this.width);
                return;
            case 1:
                renderer.drawFrame(this.sourceX, this.sourceY, this.destX, this.width);
                return;
            case 0:
                // Only mode 0 uses alpha; modes 1 and 2 ignore it.
                renderer.clipRect(this.sourceX, this.sourceY, this.destX, this.width, this.alpha);
                return;
        }
    }

    /**
     * Mapping: x0 goes to sourceX, y0 to sourceY, x1 to destX, y1 to width, intensity to alpha and
     * channel to height.
     */
    public void set(int mode, int x0, int y0, int x1, int y1, int intensity, int channel) {
        this.sourceX = x0;
        this.sourceY = y0;
        this.destX = x1;
        this.width = y1;
        this.alpha = intensity;
        this.height = channel;
        this.mode = mode;
    }

    @Override
    public RenderCommand clone() {
        // The arguments follow set's order, so the copy holds the same value in each field.
        return new RenderCommand(this.mode, this.sourceX, this.sourceY, this.destX, this.width, this.alpha, this.height);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof RenderCommand) {
            RenderCommand renderCommand = (RenderCommand) obj;
            return this.matches(
                    renderCommand.mode,
                    renderCommand.sourceX,
                    renderCommand.sourceY,
                    renderCommand.destX,
                    renderCommand.width,
                    renderCommand.alpha,
                    renderCommand.height);
        }
        return false;
    }

    /**
     * Compares every field in set's parameter order, so a caller can test a command against raw
     * values without building one.
     */
    public boolean matches(int mode, int x0, int y0, int x1, int y1, int intensity, int channel) {
        return this.mode == mode
                && this.sourceX == x0
                && this.sourceY == y0
                && this.destX == x1
                && this.width == y1
                && this.alpha == intensity
                && this.height == channel;
    }

    public RenderCommand(int mode, int x0, int y0, int x1, int y1, int intensity, int channel) {
        this.set(mode, x0, y0, x1, y1, intensity, channel);
    }
}
