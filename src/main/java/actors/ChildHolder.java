/*
 * Contract for disposable objects whose child actors are set and read as one whole array.
 */
package actors;

import resources.Disposable;

public interface ChildHolder extends Disposable {

	void setChildren(ActorBase[] children);
	ActorBase[] getChildren();
}
