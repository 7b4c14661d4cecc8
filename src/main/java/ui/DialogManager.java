/*
 * Builds a full-screen form per request and wires its mouse-up handler to close it; the lazily
 * made shared instance keeps no state, so each call gives a new form.
 */
package ui;

import app.ui.FrameHandler;
import app.ui.Sentinel;
import engine.App;
import engine.GameEngine;
import forms.GameForm;

/**
 * Makes the dialog forms that scripts and the engine open by name ("&lt;id&gt;.u" or "&lt;id&gt;");
 * no dialog resources ship, so the name is not read and every dialog is a plain form. One shared
 * instance.
 */
public class DialogManager {
   private static DialogManager instance;

   public static DialogManager getInstance() {
      if(instance == null) {
         instance = new DialogManager();
      }

      return instance;
   }

   // A dialog covers the engine's virtual screen and is closed by a tap (its close listener then
   // runs); the caller shows it.
   public GameForm createDialog(String name) {
      GameEngine engine = App.getEngine();
      final GameForm dialog = new GameForm(0, 0, engine.getVirtualWidth(), engine.getVirtualHeight());
      dialog.setMouseUpListener(new FrameHandler() {
         public void onFrame(Object item, Sentinel sentinel) {
            // dialog is final so the handler can reach it; any release over the form closes it.
            dialog.close();
         }
      });
      return dialog;
   }
}
