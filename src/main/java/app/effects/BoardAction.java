package app.effects;

import app.pool.GameObject;
import core.Loadable;
import data.item.Counter;
import data.item.Flag;
import engine.App;
import java.io.DataInputStream;
import script.Action;

/**
 * Action that posts a score to a ranking board: the value of the game-data counter counterId is
 * uploaded to the board named rankName, and the script function callback gets the answer.
 */
public class BoardAction extends Action implements Loadable {
   private short counterId;
   private String rankName;
   private String callback;

   public BoardAction() {
   }

   @Override
   public void load(DataInputStream in) throws Exception {
      this.counterId = in.readShort();
      this.rankName = in.readUTF();
      this.callback = in.readUTF();
   }

   @Override
   public int execute(GameObject parent) {
      Flag[] counters = this.gameData.getCounters();
      if (counters != null) {
         int score = ((Counter) counters[this.counterId]).getValue();
         App.getEngine().uploadRankingData(String.valueOf(score), this.rankName, this.callback);
      }
      return 0;
   }

   @Override
   public String toString() {
      return super.toString();
   }
}
