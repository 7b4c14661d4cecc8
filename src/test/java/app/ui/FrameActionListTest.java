/*
 * Checks that FrameActionList's addAction keeps one entry per pairing of action and flag, using an
 * anonymous subclass whose onAction does nothing and an empty Animation subclass.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import game.sprite.Animation;

public class FrameActionListTest {

    @Test
    public void anAnimationAddedAgainWithTheSameFlagIsKeptOnce() {
        FrameActionList list = new FrameActionList() {
            @Override
            public void onAction(Object targetPtr, FrameAction fi) {
            }
        };
        Animation anim = new Animation(null) {
        };
        list.addAction(anim, (short) 1);
        list.addAction(anim, (short) 1);
        list.addAction(anim, (short) 2);
        // Calls with flags 1, 1 and 2 leave two entries: the repeat with flag 1 adds nothing,
        // while flag 2 counts as a new entry.
        assertEquals(2, list.actions.size());
        assertSame(anim, list.actions.get(0).getAction());
    }
}
