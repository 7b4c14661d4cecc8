/*
 * Links objects by calling setLink on one object with two integers read from two others. start
 * looks up three targets once from the loaded ids. execute resolves them against the parent and
 * looks up a group for each target's type. It then either links the parent once or walks the
 * groups in step. load must run before start and start before execute, because the ids, modes and
 * resolved targets are set in that order.
 */
package app.effects;

import java.io.DataInputStream;
import java.util.List;
import util.Ops;
import app.pool.GameObject;
import core.Loadable;
import util.TypeUtil;
import script.Action;

public class MultiTargetEffect extends Action implements Loadable {
    private short firstIndex;
    private short secondIndex;
    private short thirdIndex;
    private byte firstMode;
    private byte thirdMode;
    private GameObject secondTarget;
    private GameObject thirdTarget;
    private short secondMode;
    private short thirdOffset;

    @Override
    public void load(DataInputStream stream) throws Exception {
        firstIndex = stream.readShort();
        secondIndex = stream.readShort();
        firstMode = stream.readByte();
        // The field order here is the stream layout. secondMode is a short read between firstMode
        // and thirdIndex.
        secondMode = stream.readShort();
        thirdIndex = stream.readShort();
        thirdMode = stream.readByte();
        thirdOffset = stream.readShort();
    }

    @Override
    public void start(GameObject parent) {
        super.start(parent);
        defaultTarget = findById(parent, firstIndex);
        // firstMode does two jobs: it is the type filter for finding the second target and the
        // read mode used on it in applyTriple.
        secondTarget = findByIdOfType(parent, secondIndex, firstMode);
        thirdTarget = findByIdOfType(parent, thirdIndex, thirdMode);
    }

    @Override
    public int execute(GameObject parent) {
        prepare(parent);
        // A target that start could not find falls back to the parent itself.
        GameObject t0 = defaultTarget == null ? parent : parent.resolve(defaultTarget);
        GameObject t1 = secondTarget == null ? parent : parent.resolve(secondTarget);
        GameObject t2 = thirdTarget == null ? parent : parent.resolve(thirdTarget);
        byte type0 = TypeUtil.getChildType(t0);
        byte type1 = TypeUtil.getChildType(t1);
        byte type2 = TypeUtil.getChildType(t2);
        List<GameObject> list1 = parent.getGroup(type0);
        List<GameObject> list2 = parent.getGroup(type1);
        List<GameObject> list3 = parent.getGroup(type2);
        // A type of -1 means that slot has no group; when all three are -1 the parent is linked
        // once with values from t1 and t2, and t0 is not used.
        if (type0 == -1 && type1 == -1 && type2 == -1) {
            applyTriple(parent, t1, t2);
        } else {
            // When any typed slot has a null or empty list, execute returns 0 without linking
            // anything. Otherwise count becomes the smallest size among the typed lists.
            int count = 0;
            if (type0 != -1) {
                if (list1 == null || list1.size() <= 0)
                    return 0;
                count = list1.size() > 0 ? list1.size() : 0;
            }
            if (type1 != -1) {
                if (list2 == null || list2.size() <= 0)
                    return 0;
                count = count == 0 || list2.size() < count ? list2.size() : count;
            }
            if (type2 != -1) {
                if (list3 == null || list3.size() <= 0)
                    return 0;
                count = count == 0 || list3.size() < count ? list3.size() : count;
            }
            // Each index pairs the i-th members of the lists, and a slot with a null list reuses
            // its resolved target. Example: typed lists of sizes 5 and 3 give count 3, so indices
            // 0 to 2 are linked.
            for (int i = 0; i < count; ++i) {
                GameObject a = list1 != null ? list1.get(i) : t0;
                GameObject b = list2 != null ? list2.get(i) : t1;
                GameObject c = list3 != null ? list3.get(i) : t2;
                applyTriple(a, b, c);
            }
        }
        return 0;
    }

    /**
     * Sets a's link with flags true and false and two values that Ops.readInt reads from b
     * (firstMode, secondMode) and c (thirdMode, thirdOffset).
     */
    private void applyTriple(GameObject a, GameObject b, GameObject c) {
        a.setLink(true, false, Ops.readInt(b, firstMode, secondMode),
                  Ops.readInt(c, thirdMode, thirdOffset));
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
