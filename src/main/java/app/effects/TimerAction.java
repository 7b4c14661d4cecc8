/*
 * Reads an op and its arguments and applies them to the timer addin on each execute, returning 0.
 * Ops 0 and 4 go to the manager directly; the others look the timer up first.
 */
package app.effects;

import app.pool.GameObject;
import app.timer.CountdownTimer;
import app.timer.TimerManager;
import core.Loadable;
import engine.App;
import java.io.DataInputStream;
import script.Action;

/**
 * Action on a countdown timer of the timer addin.
 *
 * op 0 -- create the timer (seconds, repeating; label names the script function called when it
 *         runs out).
 * op 1 -- restart it.
 * op 2 -- add seconds to it.
 * op 3 -- set it to seconds.
 * op 4 -- remove it.
 * Ops 1 to 3 do nothing when there is no such timer.
 */
public class TimerAction extends Action implements Loadable {
   private byte op;
   private int timerId;
   private int seconds;
   private boolean repeating;
   private String label;

   public TimerAction() {
   }

   @Override
   public void load(DataInputStream in) throws Exception {
      this.op = in.readByte();
      this.timerId = in.readInt();
      this.seconds = in.readInt();
      this.repeating = in.readBoolean();
      // readUTF takes a two-byte length and then modified UTF-8, so the label always follows the
      // boolean, even when the op does not use it.
      this.label = in.readUTF();
   }

   @Override
   public int execute(GameObject parent) {
      TimerManager timers = App.getEngine().getTimerAddin();
      if (this.op == 0) {
         timers.create(this.timerId, this.seconds, this.repeating, this.label);
      } else if (this.op == 4) {
         timers.remove(this.timerId);
      } else {
         CountdownTimer timer = timers.getTimer(this.timerId);
         if (timer != null) {
            // An op outside 0 to 4 reaches this switch and matches no case, so it does nothing.
            switch (this.op) {
            case 1:
               timer.restart();
               break;
            case 2:
               // seconds is used by ops 0, 2 and 3; repeating and label are used only by op 0.
               timer.addSeconds(this.seconds);
               break;
            case 3:
               timer.setSeconds(this.seconds);
            }
         }
      }
      return 0;
   }

   @Override
   public String toString() {
      return super.toString();
   }
}
