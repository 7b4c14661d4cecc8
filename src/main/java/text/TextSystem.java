package text;

import java.util.ArrayList;
import java.util.List;

import app.pool.GameObject;

/**
 * Floating texts shown over game objects by script actions; one shared instance.
 */
public class TextSystem {
   private static TextSystem instance;
   /** Texts added and not yet removed, oldest first. */
   public final List<Text> texts = new ArrayList<Text>();

   public static TextSystem get() {
      if(instance == null) {
         instance = new TextSystem();
      }

      return instance;
   }

   /**
    * A text at an offset from its target (or from the screen when the target is null); width -1
    * lets the text take its natural width.
    */
   public void addText(String text, byte mode, byte style, int color, int fadeTicks, int durationTicks, int moveTicks, short speed, int width, short offsetX, short offsetY, byte layer, GameObject target, int arg) {
      Text entry = new Text();
      entry.text = text;
      entry.mode = mode;
      entry.style = style;
      entry.color = color;
      entry.fadeTicks = fadeTicks;
      entry.durationTicks = durationTicks;
      entry.moveTicks = moveTicks;
      entry.speed = speed;
      entry.width = width;
      entry.offsetX = offsetX;
      entry.offsetY = offsetY;
      entry.layer = layer;
      entry.target = target;
      entry.arg = arg;
      this.texts.add(entry);
   }

   /** A text placed by its mode alone, with no offset. */
   public void addTextSimple(String text, byte mode, byte style, int color, int fadeTicks, int durationTicks, int moveTicks, short speed, GameObject target, int arg) {
      this.addText(text, mode, style, color, fadeTicks, durationTicks, moveTicks, speed, -1, (short)-1, (short)-1, (byte)0, target, arg);
   }

   public static class Text {
      public String text;
      public byte mode;
      public byte style;
      public int color;
      public int fadeTicks;
      public int durationTicks;
      public int moveTicks;
      public short speed;
      public int width;
      public short offsetX;
      public short offsetY;
      public byte layer;
      public GameObject target;
      public int arg;
   }
}
