/*
 * Builds Animations straight from frame bytes and checks how they advance. SpriteControl steps
 * through the frames and wraps. AnimationPlayer applies a start frame and a delay. SpriteFactory
 * moves only the animations drawn since its last flush. The animation helper writes just the
 * per-frame layout, with no header, and passes null for the owner and for the reader's second
 * argument.
 */
package game.sprite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.Test;

import tiles.DrawLog;

public class SpritePlaybackTest {

    /** An animation whose frame i has frameCount counts[i], so it lasts counts[i] + 1 ticks. */
    public static Animation animation(int... counts) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeShort(counts.length);
        for (int count : counts) {
            for (int i = 0; i < 6; i++) {
                out.writeBoolean(true); // no bounds block
            }
            // Only the second value varies per frame: counts[i] goes there.
            for (int v : new int[] { 0, count, 100, 100 }) {
                out.writeShort(v);
            }
            out.write(new byte[11]); // no stats, sizes 0, no parts
        }
        return new Animation(null).readFrom(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())), null);
    }

    @Test
    public void framesLastTheirTicksAndTheLastOneWraps() throws Exception {
        // Counts 1, 0, 0 give frames of 2, 1 and 1 ticks. The first advance stays on frame 0, the
        // next two step to 1 and 2, and the fourth wraps to 0 and is the only one that reports the
        // end.
        SpriteControl control = animation(1, 0, 0).getControl();
        boolean[] ends = new boolean[4];
        int[] frames = new int[4];
        for (int i = 0; i < 4; i++) {
            ends[i] = control.advance(false);
            frames[i] = control.getFrame();
        }

        assertEquals("[0, 1, 2, 0]", java.util.Arrays.toString(frames));
        assertEquals("[false, false, false, true]", java.util.Arrays.toString(ends));
        // The end also stays readable through isEnded after the wrapping advance, not only as its
        // return value.
        assertTrue(control.isEnded());
    }

    @Test
    public void thePlayerStartsAtItsStartFrameUsesTheDelayAndCanHoldTheEnd() throws Exception {
        AnimationPlayer player = new AnimationPlayer(null);
        player.setPlayable(animation(5, 5, 5));
        // The start frame is not applied at once: getFrame stays 0 until start() is called.
        player.setStartFrame(1, false);
        assertEquals(0, player.getFrame());
        player.setDelay(1);
        player.start();
        assertEquals(1, player.getFrame());

        // With a delay of 1, the first advance(true) returns false and the second returns true and
        // lands on frame 2, even though frame 1's count is 5.
        assertFalse(player.advance(true));
        assertTrue(player.advance(true));
        assertTrue(player.isFrameEnd());
        assertEquals(2, player.getFrame());
    }

    @Test
    public void theFactoryMovesEachDrawnAnimationOncePerFlush() throws Exception {
        Animation drawn = animation(0, 0);
        Animation idle = animation(0, 0);
        SpriteFactory factory = new SpriteFactory();
        DrawLog log = new DrawLog();

        // drawAnimation and drawRotated both touch drawn before the same flush, and getSprite
        // alone does not mark idle as drawn.
        factory.drawAnimation(log.renderer, drawn, 0, 0, false, 1f, 1f, (byte) -1);
        factory.drawRotated(log.renderer, drawn, 0, 0, false, 1f, 1f, 90f, 0f, 0f);
        factory.getSprite(idle);
        // The first flush moves drawn from frame 0 to 1. The second finds nothing drawn since, so
        // drawn stays at 1 instead of wrapping back to 0.
        factory.flush();
        factory.flush();

        assertSame(drawn.getFrames()[1], factory.getSprite(drawn));
        assertSame(idle.getFrames()[0], factory.getSprite(idle));
        // setSprite with null puts the animation back on its first frame; with a frame it jumps
        // straight to that frame.
        factory.setSprite(drawn, null);
        assertSame(drawn.getFrames()[0], factory.getSprite(drawn));
        factory.setSprite(drawn, drawn.getFrames()[1]);
        assertSame(drawn.getFrames()[1], factory.getSprite(drawn));
    }
}
