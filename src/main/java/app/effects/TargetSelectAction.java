package app.effects;

import app.geom.Rect2;
import app.map.GameVariables;
import app.pool.GameObject;
import core.Loadable;
import engine.tilemap.TileMap;
import java.io.DataInputStream;
import java.util.ArrayList;
import script.Action;

/**
 * Action that binds to the parent the objects whose hit boxes intersect a search area.
 *
 * The area is the parent's bounds, or, when an origin rectangle is given, that rectangle
 * moved by the parent's stats[7] and stats[8] + stats[22] (selectMode 0,
 * mirrored when stats[14] is 3) or by the camera position (selectMode 1).
 * Candidates are filtered by a value range, read from tagValues[tagIndex] or, when
 * tagIndex is -1, from stats[22], and by flags 8 and 16.
 *
 * startId -- id of the object resolved before targeting.
 * minValue, maxValue -- inclusive range of accepted values.
 * offset -- forwarded to bindObject.
 * count -- maximum number of targets to bind.
 * sortMode -- 0 = bind in scan order, 1 = highest value first, 2 = lowest value first,
 *             3 = random picks.
 * origin -- set only when its width and height are both positive.
 */
public class TargetSelectAction extends Action implements Loadable {
   /**
    * Shared by all instances. selectTargets returns this object, so its result holds only until
    * the next call.
    */
   private static Rect2 scratchTarget = new Rect2();
   /**
    * Shared by all instances and refilled on every sorted execute.
    */
   private static ArrayList<GameObject> candidates = new ArrayList();
   private short startId;
   private short minValue;
   private short maxValue;
   private short offset;
   private int count;
   private byte sortMode;
   private short tagIndex;
   private Rect2 origin;
   private byte selectMode;

   public TargetSelectAction() {
   }

   private Rect2 selectTargets(GameObject parent, Rect2 targetArea) {
      // Works on a copy, so origin itself is never moved.
      targetArea.copyTo(scratchTarget);
      int px;
      switch (this.selectMode) {
      case 0:
         px = parent.stats[GameObject.X];
         int py = parent.stats[GameObject.Y] + parent.stats[22];
         if (parent.stats[GameObject.FACING] == 3) {
            // x becomes -getRight(), mirroring the box across 0 before the translate. Example: x
            // 10 with right 30 gives x -30.
            scratchTarget.x -= scratchTarget.x + scratchTarget.getRight();
         }

         scratchTarget.translate(px, py);
         break;
      case 1:
         // Puts the box into camera-relative map space.
         px = TileMap.getCameraX() + TileMap.getLeft();
         py = TileMap.getCameraY() + TileMap.getTop();
         int cx = px - TileMap.getOffsetX();
         int cy = py - TileMap.getOffsetY();
         scratchTarget.translate(cx, cy);
      }

      return scratchTarget;
   }

   @Override
   public void load(DataInputStream in) throws Exception {
      this.startId = in.readShort();
      this.minValue = in.readShort();
      this.maxValue = in.readShort();
      this.offset = in.readShort();
      this.count = in.readInt();
      this.sortMode = in.readByte();
      this.tagIndex = in.readShort();
      short x = in.readShort();
      short y = in.readShort();
      short w = in.readShort();
      short h = in.readShort();
      // The rectangle fields are read in every case to keep the stream aligned. A zero or negative
      // size leaves origin null, and then the parent's bounds are used.
      if (w > 0 && h > 0) {
         this.origin = new Rect2(x, y, w, h);
      }

      this.selectMode = in.readByte();
   }

   @Override
   public void start(GameObject parent) {
      super.start(parent);
      // Resolved once per start, not on every execute.
      this.defaultTarget = findById(parent, this.startId);
   }

   @Override
   public int execute(GameObject parent) {
      this.prepare(parent);
      if (this.defaultTarget != null) {
         parent = parent.resolve(this.defaultTarget);
      }

      GameVariables map = parent.getVariables();
      Rect2 selectArea;
      if (this.origin == null) {
         selectArea = parent.getBounds();
      } else {
         selectArea = this.selectTargets(parent, this.origin);
      }

      // A null area returns before clearing, so bindings from the previous run remain.
      if (selectArea == null) {
         return 0;
      } else {
         parent.clearBindingObjects();
         // Mode 0 never touches the candidate list.
         if (this.sortMode != 0) {
            candidates.clear();
         }

         boolean useTag = this.tagIndex != -1;

         for (GameObject candidate : map.getObjects()) {
            int value;
            // Objects without tagValues get a fallback value here. The filter below still rejects
            // them when a tag is used.
            if (useTag && candidate.tagValues != null) {
               value = candidate.tagValues[this.tagIndex];
            } else {
               value = candidate.stats[22];
            }

            // Excludes the parent and objects whose stats[10] is -1. The range is inclusive.
            // Flags 8 and 16 must both be set.
            if (candidate != parent && candidate.stats[GameObject.ID] != -1 && (useTag && candidate.tagValues != null || !useTag) && value >= this.minValue && value <= this.maxValue && candidate.checkFlag(GameObject.FLAG_PLACED) && candidate.checkFlag(GameObject.FLAG_ACTIVE)) {
               Rect2 candidateArea = candidate.getHitBox();
               if (candidateArea != null && candidateArea.intersects(selectArea)) {
                  if (this.sortMode != 0) {
                     candidates.add(candidate);
                  } else if (parent.bindObject(candidate, this.count, this.offset) && parent.getBoundCount() >= this.count) {
                     break;
                  }
               }
            }
         }

         if (this.sortMode != 0) {
            int count = candidates.size();
            int tag;
            int len;
            if (this.sortMode == 3) {
               // Picks without repetition. The chosen slot is overwritten by the last live one and
               // the pool shrinks. Example: 5 candidates with count 3 give 3 distinct picks.
               tag = Math.min(count, this.count);

               for(len = 0; len < tag; ++len) {
                  int idx = (int)(Math.random() * (double)count);
                  parent.bindObject((GameObject)candidates.get(idx), this.count, this.offset);
                  candidates.set(idx, candidates.get(count - 1));
                  --count;
               }

               return 0;
            }

            // Bubble sort. It swaps only when values are strictly out of order, so equal values
            // keep scan order. Every candidate passed the tag filter, so tagValues is non-null
            // here.
            for(len = 0; len < count - 1; ++len) {
               for(tag = 0; tag < count - len - 1; ++tag) {
                  GameObject a = (GameObject)candidates.get(tag);
                  GameObject b = (GameObject)candidates.get(tag + 1);
                  int valueA;
                  if (useTag) {
                     valueA = a.tagValues[this.tagIndex];
                  } else {
                     valueA = a.stats[22];
                  }

                  int valueB;
                  if (useTag) {
                     valueB = b.tagValues[this.tagIndex];
                  } else {
                     valueB = b.stats[22];
                  }

                  switch (this.sortMode) {
                  case 1:
                     if (valueA < valueB) {
                        candidates.set(tag, b);
                        candidates.set(tag + 1, a);
                     }
                     break;
                  case 2:
                     if (valueA > valueB) {
                        candidates.set(tag, b);
                        candidates.set(tag + 1, a);
                     }
                  }
               }
            }

            // Binds at most count objects, and none when count is zero or negative.
            count = count >= this.count ? this.count : count;

            for(len = 0; len < count; ++len) {
               parent.bindObject((GameObject)candidates.get(len), this.count, this.offset);
            }
         }

         return 0;
      }
   }

   @Override
   public String toString() {
      return super.toString();
   }
}
