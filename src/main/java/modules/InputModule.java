/*
 * Once per frame the scene updates its objects, then the animation add-in applies its filter to
 * the scene, so the filter works on this frame's state.
 */
package modules;

import game.anim.AnimationEngine;

/**
 * State 0, the running game: each frame every object of the scene takes its turn (its script runs
 * on the keys and pointer of this frame), then the scene is drawn.
 */
public class InputModule extends Module {

    @Override
    public void prepare() {
        if (scene != null) {
            scene.update();
            // the animations' hit effects on the objects they meet
            ((AnimationEngine) getEngine().getAddin(9)).applyFilter(scene);
        }
    }
}
