package app.effects;

import app.pool.GameObject;
import core.Loadable;
import engine.App;
import engine.GameEngine;
import java.io.DataInputStream;
import script.Action;
import ui.DialogManager;

/**
 * Action that creates and shows the dialog "&lt;dialogId&gt;.u", then either
 * hides or closes the game form.
 *
 * After showing the dialog, action mode 1 calls getGameForm().hide() and
 * returns 0, while action mode 2 calls getGameForm().close() and returns 1.
 */
public class DialogAction extends Action implements Loadable {
   private byte action;
   private short dialogId;

   public DialogAction() {
   }

   @Override
   public void load(DataInputStream in) throws Exception {
      this.action = in.readByte();
      this.dialogId = in.readShort();
   }

   @Override
   public void start(GameObject parent) {
      super.start(parent);
   }

   @Override
   public int execute(GameObject parent) {
      // The dialog is built and shown for every action code, before the form is touched. The name
      // is the id plus ".u", so 12 gives "12.u".
      DialogManager.getInstance().createDialog(this.dialogId + ".u").showDialog();
      GameEngine engine = App.getEngine();
      // Only code 2 returns 1. Codes other than 1 and 2 leave the form as it is and return 0.
      switch (this.action) {
      case 1:
         engine.getGameForm().hide();
         return 0;
      case 2:
         engine.getGameForm().close();
         return 1;
      default:
         return 0;
      }
   }

   @Override
   public String toString() {
      return super.toString();
   }
}
