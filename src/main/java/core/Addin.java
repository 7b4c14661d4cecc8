/*
 * Keeps a list of receiver add-ins. register and attach both walk that list, calling each
 * receiver's onAttachComponent with a type tag and then its onMessage with this add-in as the
 * sender.
 */
package core;

import component.ComponentType;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the engine's add-ins. A.link(B) makes B a receiver of A: what A registers or attaches
 * (itself, or an object it made) reaches B through onAttachComponent and onMessage.
 */
public abstract class Addin {
    private List<Addin> receivers = new ArrayList<Addin>();

    public void link(Addin target) {
        // Duplicates are skipped, so linking the same target twice still delivers once; links run
        // in one direction only.
        if (!receivers.contains(target)) {
            receivers.add(target);
        }
    }

    // hands this add-in (or a part standing for it) to every receiver
    public void register(Object component) {
        deliver(ComponentType.COMPONENT, component);
    }

    // hands an object (this add-in, or one it made such as a loaded sheet) to every receiver
    public void attach(Object component) {
        deliver(ComponentType.RESOURCE, component);
    }

    private void deliver(ComponentType type, Object component) {
        // size is read on every pass, so a receiver linked during delivery is reached in the same
        // loop.
        for (int i = 0; i < receivers.size(); i++) {
            Addin receiver = receivers.get(i);
            receiver.onAttachComponent(type, component);
            receiver.onMessage(this, component);
        }
    }

    /**
     * Both hooks do nothing by default; subclasses override the ones they need.
     */
    public void onAttachComponent(ComponentType type, Object component) {
    }

    public void onMessage(Addin sender, Object data) {
    }
}
