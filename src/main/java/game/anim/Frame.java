/*
 * Holds the parts of one animation frame, read as a short count followed by each part, with every
 * part built with the shared engine. The engine reads the array through getParts and turns each
 * part into a sprite.
 */
package game.anim;

import java.io.DataInputStream;

import resources.Disposable;
import loading.Loadable;

public class Frame implements Loadable, Disposable {

    private FramePart[] parts;
    private AnimationEngine engine;
    
    public Frame(AnimationEngine engine) {
        this.engine = engine;
    }

    @Override
    public void read(DataInputStream dis) throws Exception {
        int partCount = dis.readShort();
        parts = new FramePart[partCount];
        for (int i = 0; i < partCount; i++) {
            parts[i] = new FramePart(engine);
            parts[i].read(dis);
        }
    }

    public FramePart[] getParts() {
        return parts;
    }

    @Override
    public void dispose() {
        // parts becomes null, so the frame must not be passed to the engine after dispose.
        for (int i = 0; i < parts.length; i++) {
            parts[i].dispose();
            parts[i] = null;
        }
        parts = null;
    }

}
