/*
 * Reads a 4 x 3 TileMap from hand-built bytes through its private readFrom, with one three-frame
 * TileRenderer sheet. Every draw is captured in a DrawLog. setUp sizes the view to 40 x 40 with
 * the camera at the origin before any test draws. The tests trace which cells are drawn at an
 * offset, how a camera set by an action gives way to the moving actor, what blocks, where objects
 * collide, and how tileset frames advance and mirror.
 */
package engine.tilemap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;

import app.effects.CameraAction;
import app.map.GameVariables;
import app.pool.Actor;
import graphics.TileRenderer;
import tiles.DrawLog;

public class TileMapTest {
    private TileMap map;
    private final DrawLog log = new DrawLog();

    /** Shorts; a Long is written as an int, a String as UTF. */
    static byte[] bytes(Object... values) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        for (Object v : values) {
            // Any value that is not a Long or String must be an Integer, or the cast fails.
            if (v instanceof Long) out.writeInt(((Long) v).intValue());
            else if (v instanceof String) out.writeUTF((String) v);
            else out.writeShort((Integer) v);
        }
        return bytes.toByteArray();
    }

    static DataInputStream in(byte[] data) {
        return new DataInputStream(new ByteArrayInputStream(data));
    }

    /**
     * A 4 x 3 map of 16 px tiles; tile 0 is empty, 1 and 2 show sheet frames 1 and 2. A tileset
     * (bounds 2, 4, 30 x 6) is placed at (10, 20). Overlay 1 and 0x7f block.
     */
    static byte[] mapBytes() throws Exception {
        return bytes(0L, 16, 16, 4, 3, 1, 1, 0, 0, 0, 0, 0L,
                9L, -1, 0, 0, 0, 1, 0, 0, 2, 0,
                1, 2, 0, 1,
                0, 1, 1, 2,
                2, 0, 0, 1,
                1, 2, 4, 30, 6, 0, 2, 1, 0, 1, 0, 0, 0, 0,
                1, 0, 10, 20, 0, 100, 100, 100, 100, 0,
                0, 1, 0, 0,
                0, 0, 0x7f, 0,
                0, 0, 0, 0);
    }

    static TileRenderer[] sheets() throws Exception {
        // Three frames of x, y, width, height. Frames 1 and 2 are 16 and 10 pixels wide.
        return new TileRenderer[] { new TileRenderer().read(in(bytes("tiles.png", 3,
                0, 0, 16, 16, 16, 0, 16, 16, 32, 0, 10, 16))) };
    }

    @Before
    public void setUp() throws Exception {
        map = new TileMap(sheets());
        // readFrom is private, so it is called by reflection.
        Method read = TileMap.class.getDeclaredMethod("readFrom", DataInputStream.class);
        read.setAccessible(true);
        read.invoke(map, in(mapBytes()));
        map.resize(40, 40, 0, 0);
        map.moveCamera(0, 0);
    }

    @Test
    public void drawsOnlyTheVisibleNonEmptyCellsShiftedByTheSubTileScroll() {
        map.draw(log.renderer, 8, 20);

        // rows 1 and 2 in view, 3 of their cells empty
        assertEquals(5, log.regions.size());
        assertEquals(8f, log.arg(0, 1), 0f);
        // Row 1 starts at y 16, and the y offset of 20 puts it at 16 - 20 = -4.
        assertEquals(-4f, log.arg(0, 2), 0f);
        assertEquals(16f, log.arg(0, 3), 0f);
        assertEquals(-8f, log.arg(3, 1), 0f);
        assertEquals(32f, log.arg(3, 3), 0f);
    }

    @Test
    public void aCameraThatAnActionPutStaysUntilTheActiveActorMoves() throws Exception {
        GameVariables scene = new GameVariables(null, 0);
        scene.setMap(map);
        Actor hero = new Actor(null);
        scene.setActor(hero);
        scene.render(log.renderer);
        // CameraAction mode 0: centred on (44, 28), which the 40 x 40 view clamps to (24, 8)
        CameraAction camera = new CameraAction();
        camera.load(in(new byte[] {0, 0, 0, 0, 44, 0, 0, 0, 28}));
        camera.execute(hero);
        scene.render(log.renderer);
        assertEquals(24, TileMap.getCameraX());
        assertEquals(8, TileMap.getCameraY());
        hero.setX(30);
        scene.render(log.renderer);
        // Once the hero moves, the camera centres on it again: 30 - 20 = 10 for the 40-pixel view.
        assertEquals(10, TileMap.getCameraX());
    }

    @Test
    public void overlayAndAttributesDecideWhatBlocks() {
        // 20, 5 is column 1 of row 0, where overlay 1 lies. 40, 20 is column 2 of row 1, the 0x7f
        // cell.
        assertTrue(map.isBlocked(20, 5, false));
        assertTrue(map.isBlocked(40, 20, false));
        assertFalse(map.isBlocked(5, 5, true));
        // y 100 falls in row 6, below the map's three rows, which counts as blocked.
        assertTrue(map.isBlocked(5, 100, false));
        map.setTile((byte) 4, 5, 5, (short) 1);
        // After kind 4 is set at 5, 5, that cell blocks only when the last argument is true.
        assertFalse(map.isBlocked(5, 5, false));
        assertTrue(map.isBlocked(5, 5, true));
        assertEquals(4, map.getTileKind(5, 5));
        assertEquals(2, map.getTileKind(20, 5));
    }

    @Test
    public void objectsCollideWithinTheirTilesetsBoundsAtTheirScrolledPosition() {
        MapObject object = map.getObjects()[0];

        // The object at 10, 20 with bounds 2, 4, 30 x 6 covers x 12..42 and y 24..30. 35, 27 lies
        // inside; 15, 35 lies below.
        assertTrue(object.collidesWith(35, 27, 1, 1));
        assertFalse(object.collidesWith(15, 35, 1, 1));
    }

    @Test
    public void tilesetFramesFollowTheTimeAndMirrorInsideTheBounds() throws Exception {
        Tileset tileset = new Tileset(sheets());
        // bounds 40 x 8, two ticks a frame; frame 0: sheet frame 2 at (3, 1); frame 1 empty
        tileset.read(in(bytes(0, 0, 40, 8, 2, 2, 1, 0, 2, 3, 1, 0, 0)));
        short[] state = new short[2];
        // 2.5 ticks at two ticks a frame leave 0.5 toward the next frame.
        tileset.updateFrame(state, 2.5f);
        assertEquals(0, state[0]);
        assertEquals(1, state[1]);
        assertEquals(0.5f, tileset.getFrameStep(), 0f);

        tileset.draw(log.renderer, 100, 50, state, 0, 1f, 1f);
        tileset.draw(log.renderer, 100, 50, state, 2, 1f, 1f);
        tileset.updateFrame(state, 1f);
        // Only two regions are logged: after the further tick, the third draw shows the empty
        // frame 1.
        tileset.draw(log.renderer, 100, 50, state, 0, 1f, 1f);

        assertEquals(2, log.regions.size());
        // Frame 0 is drawn at its offset 3, 1 from 100, 50.
        assertEquals(103f, log.arg(0, 1), 0f);
        assertEquals(51f, log.arg(0, 2), 0f);
        // 40 - 3 - 10
        assertEquals(127f, log.arg(1, 1), 0f);
        assertEquals(2f, log.arg(1, 8), 0f);
    }
}
