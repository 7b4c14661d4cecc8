package ui;

import engine.App;
import engine.GameEngine;
import forms.GameForm;

/**
 * Makes the dialog forms that scripts open by resource name ("&lt;id&gt;.u"); one shared instance.
 */
public class DialogManager {
   private static DialogManager instance;

   public static DialogManager getInstance() {
      if(instance == null) {
         instance = new DialogManager();
      }

      return instance;
   }

   // A dialog covers the engine's virtual screen; the caller shows it.
   public GameForm createDialog(String name) {
      GameEngine engine = App.getEngine();
      return new GameForm(0, 0, engine.getVirtualWidth(), engine.getVirtualHeight());
   }
}
