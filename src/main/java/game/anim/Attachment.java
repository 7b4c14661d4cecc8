/*
 * Links a frame part to another animation frame. read takes four shorts from the stream, and draw
 * replays that frame through the engine at the given position, optionally tied to one of the
 * actor's child objects found by id. The engine is shared with the frame part that owns this link.
 */
package game.anim;

import java.io.DataInputStream;
import java.util.Iterator;

import app.pool.SkillData;
import loading.Loadable;
import util.Ops;
import app.pool.GameObject;

public class Attachment implements Loadable {

    private short frameIndex;
    private short partIndex;
    private short animationIndex;
    private short flags;
    private AnimationEngine engine;

    public Attachment(AnimationEngine engine) {
        this.engine = engine;
    }

    /**
     * Searches the owner's children in order for one whose stats[10] equals id. Returns null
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
        flags = dis.readShort();
        animationIndex = dis.readShort();
        frameIndex = dis.readShort();
        // A stored 0 becomes -1, which draw treats as no linked object; a stored 1 looks for the
        // child whose stats[10] is 0.
        partIndex = (short)(dis.readShort() - 1);
    }

    /**
     * The literal true lands in fixedPosition, so addFrame takes its fixed path: x and y are used
     * as given, the sprites do not follow actor, and the engine returns 0. receivesProjectiles
     * arrives as applyModulation and order as shotOrder.
     */
    public void draw(
        GameObject actor,
        int x,
        int y,
        byte direction,
        short scale,
        short rotation,
        boolean receivesProjectiles,
        int order,
        SkillData skillData,
        short width,
        boolean pVisible_p1
    ) {
        GameObject linkedFigure = null;
        if (partIndex != -1) {
            // May stay null when no child matches; the frame is still added, just without a linked
            // figure.
            linkedFigure = findPartById(actor, partIndex);
        }
        // The call is positional: bits 1 and 2 of flags fill the two flags after rotation.
        engine.addAnimationFrame(
            animationIndex,
            frameIndex,
            x,
            y,
            actor,
            linkedFigure,
            direction,
            scale,
            rotation,
            Ops.hasFlag(flags, 1),
            Ops.hasFlag(flags, 2),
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
            order,
            skillData,
            width,
            pVisible_p1
        );
    }

}
