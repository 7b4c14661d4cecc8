/*
 * Holds the frames of one animation. They are read from a stream as a short count followed by each
 * frame, and every frame is built with the shared engine; getFrame indexes the array directly.
 */
package game.anim;

import java.io.DataInputStream;

import resources.Disposable;
import loading.Loadable;

public class Animation implements Loadable, Disposable {

    private Frame[] frames;
    private AnimationEngine engine;

    public Animation(AnimationEngine aEngine) {
        engine = aEngine;
    }

    @Override
    public void read(DataInputStream dis) throws Exception {
        // readShort is signed, so a stored count above 32767 comes back negative and the array
        // allocation throws.
        int frameCount = dis.readShort();
        frames = new Frame[frameCount];
        for (int i = 0; i < frameCount; i++) {
            frames[i] = new Frame(engine);
            frames[i].read(dis);
        }
    }

    public Frame getFrame(int id) {
        return frames[id];
    }

    @Override
    public void dispose() {
        for (int i = 0; i < frames.length; i++) {
            frames[i].dispose();
            frames[i] = null;
        }
        frames = null;
    }
}
