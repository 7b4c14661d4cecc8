package app.effects;

import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.List;
import app.pool.GameObject;
import core.Loadable;
import engine.tilemap.TileMap;
import events.ConditionUtil;
import script.ForEachAction;

public class RandomPositionEffect extends ForEachAction implements Loadable {
    private byte mode;
    private List<Integer> positions;
    private List<Integer> filtered;
    private short xRegister;
    private short yRegister;
    private byte group;

    // Picks a random tile index and stores the centre of that tile in the target's registers;
    // with no index to pick from, the target is left unchanged.
    private void placeRandom(TileMap map, GameObject target, List<Integer> indices) {
        if (indices.isEmpty())
            return;
        int randomIndex = indices.get(ConditionUtil.randomInt(indices.size())).intValue();
        // Indices are y * columns + x; the cell is turned into its top-left pixel.
        int row = randomIndex / map.getMapColumns() * map.getTileHeight();
        int col = randomIndex % map.getMapColumns() * map.getTileWidth();
        target.registers[xRegister] = col + (map.getTileWidth() >> 1);
        target.registers[yRegister] = row + (map.getTileHeight() >> 1);
    }

    // Restricts the candidates to tiles inside the camera bounds.
    private void placeFiltered(TileMap map, GameObject target) {
        // The list is kept between calls and cleared each time, so entries left from an earlier
        // call never count.
        if (filtered == null) {
            filtered = new ArrayList<Integer>();
        }
        filtered.clear();
        for (int i = 0; i < positions.size(); i++) {
            int index = positions.get(i).intValue();
            int row = index / map.getMapColumns() * map.getTileHeight();
            int col = index % map.getMapColumns() * map.getTileWidth();
            if (col >= TileMap.getCameraX() && col <= TileMap.getCameraRight() && row >= TileMap.getCameraY()
                    && row <= TileMap.getCameraBottom()) {
                filtered.add(Integer.valueOf(index));
            }
        }
        placeRandom(map, target, filtered);
    }

    private void placeAll(TileMap map, GameObject target) {
        placeRandom(map, target, positions);
    }

    @Override
    public void load(DataInputStream stream) throws Exception {
        childId = stream.readShort();
        xRegister = stream.readShort();
        yRegister = stream.readShort();
        group = stream.readByte();
        mode = stream.readByte();
    }

    @Override
    public void start(GameObject parent) {
        super.start(parent);
        // Candidates come from the default target's map (the parent's when there is none) for this
        // group. They are fetched once per start, and dispose sets them to null, so start must run
        // again before apply.
        positions = (defaultTarget == null ? parent : defaultTarget).getMap().getTileIndices(group);
    }

    @Override
    protected void apply(GameObject parent, GameObject target) {
        TileMap map = target.getMap();
        // Mode 0 picks only among tiles inside the camera bounds, and mode 1 picks among every
        // tile of the group. Any other mode leaves the target unchanged.
        switch (mode) {
            case 0:
                placeFiltered(map, target);
                break;
            case 1:
                placeAll(map, target);
                break;
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        if (filtered != null) {
            filtered.clear();
            filtered = null;
        }
        positions = null;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
