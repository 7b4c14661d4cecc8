/*
 * Picks a time source by timer id and compares it with a loaded target. For -1 the source is the
 * engine's runtime; otherwise it is a countdown timer from the timer addin.
 */
package game.condition;

import app.pool.GameObject;
import app.timer.CountdownTimer;
import engine.App;
import events.ConditionUtil;
import java.io.DataInputStream;
import script.Condition;

/**
 * Compares a time with the loaded operator: with timerId -1 the frames the engine has run, else
 * the whole seconds left on that timer of the timer addin. A missing timer gives false.
 */
public class TimeCondition extends Condition {

	private int timerId;
	private byte operator;
	private int value;

	@Override
	public void load(DataInputStream in) throws Exception {
		timerId = in.readInt();
		operator = in.readByte();
		value = in.readInt();
	}

	@Override
	public boolean evaluate(GameObject obj) {
		long time;
		if (timerId == -1) {
			time = App.getEngine().getRuntime();
		} else {
			CountdownTimer timer = App.getEngine().getTimerAddin().getTimer(timerId);
			if (timer == null) {
				return false;
			}
			// The getSeconds value is divided by 1000 with integer truncation, so 4500 compares as
			// 4.
			time = timer.getSeconds() / 1000;
		}
		// The long is narrowed to int before the comparison, so only its low 32 bits count.
		return ConditionUtil.compareValue((int) time, operator, value);
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
