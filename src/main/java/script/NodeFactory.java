/*
 * Builds condition and action instances from the type codes read from a script stream.
 */
package script;

import resources.Disposable;

public interface NodeFactory extends Disposable {
   Condition createCondition(int type);

   Action createAction(int type);
}
