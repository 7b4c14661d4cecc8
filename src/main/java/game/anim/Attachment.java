package game.anim;

import java.io.DataInputStream;
import java.util.Iterator;

import app.pool.SkillData;
import loading.Loadable;
import util.Ops;
import app.pool.GameObject;

public class Attachment implements Loadable {

    private short flags;
    private short partIndex;
    private short frameIndex;
    private short offset;
    private AnimationEngine engine;

    public Attachment(AnimationEngine engine) {
        this.engine = engine;
    }

    /**
     * Searches the owner's children in order for one whose attributes[10] equals id. Returns null
     * when none matches.
     */
    private GameObject findPartById(GameObject owner, short id) {
        Iterator<GameObject> it = owner.getVariables().getObjects().iterator();
        do {
            if (!it.hasNext())
                break;
            GameObject object = it.next();
            if (object.stats[10] == id)
                return object;
        } while (true);
        return null;
    }

    @Override
    public void read(DataInputStream dis) throws Exception {
        offset = dis.readShort();
        frameIndex = dis.readShort();
        flags = dis.readShort();
        // The stored value is one-based, so 0 in the file becomes -1, meaning no linked part.
        partIndex = (short)(dis.readShort() - 1);
    }

    public void draw(
        GameObject actor,
        int z,
        int mirrored,
        byte replayMode,
        short dx,
        short offsetY,
        boolean receivesProjectiles,
        int originZ,
        SkillData axisZ,
        short dscroll_dist,
        boolean pVisible_p1
    ) {
        GameObject linkedFigure = null;
        if (partIndex != -1) {
            linkedFigure = findPartById(actor, partIndex);
        }
        // The call is positional: frameIndex fills the animation index and flags fills the frame
        // id. Bits 1 and 2 of offset fill the next two flags.
        engine.addAnimationFrame(
            frameIndex,
            flags,
            z,
            mirrored,
            actor,
            linkedFigure,
            replayMode,
            dx,
            offsetY,
            Ops.hasFlag(offset, 1),
            Ops.hasFlag(offset, 2),
            false,
            false,
            false,
            false,
            false,
            false,
            false,
            false,
            false,
            false,
            false,
            false,
            true,
            receivesProjectiles,
            originZ,
            axisZ,
            dscroll_dist,
            pVisible_p1
        );
    }

}
