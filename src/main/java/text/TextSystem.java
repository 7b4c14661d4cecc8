/*
 * Keeps a list of floating texts that addText and addTextSimple append and that draw renders, ages
 * and prunes on each call, so a text's time is counted in draw calls. One lazily made instance
 * holds the list.
 */
package text;

import java.util.ArrayList;
import java.util.List;

import app.pool.GameObject;
import app.render.Renderer;
import engine.App;
import engine.GameEngine;

/**
 * Floating texts shown over game objects by script actions; one shared instance.
 */
public class TextSystem {
   private static TextSystem instance;
   /** Texts added and not yet removed, oldest first. */
   private final List<Text> texts = new ArrayList<Text>();

   public static TextSystem get() {
      if(instance == null) {
         instance = new TextSystem();
      }

      return instance;
   }

   /**
    * A text at an offset from its target (or from the screen when the target is null). The mode,
    * style, width, layer and arg are not used in drawing.
    */
   public void addText(String text, byte mode, byte style, int color, int fadeTicks, int durationTicks, int moveTicks, short speed, int width, short offsetX, short offsetY, byte layer, GameObject target, int arg) {
      Text entry = new Text();
      entry.text = text;
      entry.color = color;
      entry.fadeTicks = fadeTicks;
      entry.durationTicks = durationTicks;
      entry.moveTicks = moveTicks;
      entry.speed = speed;
      entry.offsetX = offsetX;
      entry.offsetY = offsetY;
      entry.target = target;
      this.texts.add(entry);
   }

   /** A text with no offset: at its target, else at the screen's default place. */
   public void addTextSimple(String text, byte mode, byte style, int color, int fadeTicks, int durationTicks, int moveTicks, short speed, GameObject target, int arg) {
      // The -1 offsets mean no offset: draw treats them as 0 beside a target and as the default
      // screen place without one.
      this.addText(text, mode, style, color, fadeTicks, durationTicks, moveTicks, speed, -1, (short)-1, (short)-1, (byte)0, target, arg);
   }

   /**
    * Draws every text once, then ages it by a tick; a text is dropped after durationTicks draws.
    * A text over a target sits at the target's position (cameraX, cameraY subtracted) plus its
    * offset, otherwise at its offset on the screen (centred a third down without one); it rises
    * by speed a tick for moveTicks ticks and fades out over its last fadeTicks ticks.
    */
   public void draw(Renderer g, int cameraX, int cameraY) {
      GameEngine engine = App.getEngine();
      for(int i = 0; i < this.texts.size(); ++i) {
         Text t = this.texts.get(i);
         int x;
         int y;
         if(t.target != null) {
            // Math.max clamps a negative offset to 0, so -1 from addTextSimple puts the text on
            // the target itself.
            x = t.target.getX() - cameraX + Math.max(t.offsetX, 0);
            y = t.target.getY() - cameraY + Math.max(t.offsetY, 0);
         } else {
            // Example: a virtual screen of 480 by 320 with no offsets puts the text at (240, 106).
            x = t.offsetX >= 0?t.offsetX:engine.getVirtualWidth() / 2;
            y = t.offsetY >= 0?t.offsetY:engine.getVirtualHeight() / 3;
         }

         // Example: speed 2 and moveTicks 10 lift the text 2 pixels per tick up to age 10, after
         // which it stays 20 pixels up.
         y -= t.speed * Math.min(t.age, t.moveTicks);
         int color = t.color;
         int left = t.durationTicks - t.age;
         // Example: alpha 255, durationTicks 30 and fadeTicks 10 at age 25 leave 5 ticks, so the
         // alpha becomes 255 * 5 / 10 = 127 while the low 24 colour bits stay.
         if(t.fadeTicks > 0 && left < t.fadeTicks) {
            // the alpha byte is scaled down to the ticks that are left
            int alpha = (color >>> 24) * Math.max(left, 0) / t.fadeTicks;
            color = alpha << 24 | color & 0xffffff;
         }

         g.setMatrixMode(color);
         // 17: centred above the point
         g.drawLabel(t.text, x, y, 17);
         // A text with durationTicks 0 or less is still drawn once, since age becomes 1 before the
         // test.
         if(++t.age >= t.durationTicks) {
            // Stepping i back keeps the following text from being skipped after the removal.
            this.texts.remove(i--);
         }
      }

   }

   public static class Text {
      /** Ticks (draws) since the text was added. */
      public int age;
      public String text;
      public int color;
      public int fadeTicks;
      public int durationTicks;
      public int moveTicks;
      public short speed;
      public short offsetX;
      public short offsetY;
      public GameObject target;
   }
}
