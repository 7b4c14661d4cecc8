package app.effects;

import app.pool.GameObject;
import java.io.DataInputStream;
import java.util.List;
import engine.App;
import util.TypeUtil;
import script.Action;

/**
 * Action that adds a tips text to one or more game objects.
 *
 * The text is looked up from the engine's text table using textId. The
 * remaining fields are passed unchanged to addTipsText.
 *
 * When the resolved actor has a group id, the text is added to every member
 * of that group; otherwise it is added to the actor only.
 */
public class TipAction extends Action {

   private short groupId;
   private int textId;
   private byte tipPosition;
   private byte tipAlign;
   private int tipX;
   private int tipDuration;
   private short tipWidth;
   private short tipHeight;
   private short tipStyle;
   private short tipFlags;

   public TipAction() {
   }

   private void addTip(GameObject target, String text) {
      // The argument order differs from the read order: tipX and tipDuration come before position
      // and align.
      target.addTipsText(text, this.tipX, this.tipDuration, this.tipPosition, this.tipAlign, this.tipWidth, this.tipHeight, this.tipStyle, this.tipFlags);
   }

   @Override
   public void load(DataInputStream in) throws Exception {
      this.groupId = in.readShort();
      this.textId = in.readInt();
      this.tipPosition = in.readByte();
      this.tipAlign = in.readByte();
      this.tipX = in.readInt();
      this.tipDuration = in.readInt();
      this.tipWidth = in.readShort();
      this.tipHeight = in.readShort();
      this.tipStyle = in.readShort();
      this.tipFlags = in.readShort();
   }

   @Override
   public void start(GameObject parent) {
      super.start(parent);
      // groupId is used as an object id here, resolved once per start.
      this.defaultTarget = findById(parent, this.groupId);
   }

   @Override
   public int execute(GameObject parent) {
      super.prepare(parent);
      // With no resolved target, the parent itself is the actor.
      GameObject actor = this.defaultTarget == null ? parent : parent.resolve(this.defaultTarget);
      // Fetched once and shared by every member.
      String text = App.getEngine().getText(this.textId);
      // -1 means the actor has no group.
      byte targetType = TypeUtil.getChildType(actor);
      if (targetType != -1) {
         // Members come from the parent, not the actor. A null list adds no tip at all, not even
         // to the actor.
         List<GameObject> members = parent.getGroup(targetType);
         int count = members == null ? 0 : members.size();

         for(int i = 0; i < count; ++i) {
            GameObject member = members.get(i);
            this.addTip(member, text);
         }
      } else {
         this.addTip(actor, text);
      }

      return 0;
   }

   @Override
   public String toString() {
      return super.toString();
   }
}
