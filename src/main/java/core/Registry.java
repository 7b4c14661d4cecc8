/*
 * Factory interface that maps type ids to a new condition or command, and that can be disposed.
 */
package core;

import command.Command;
import resources.Disposable;

/**
 * Builds event conditions (primary) and commands (secondary) from the type ids in event data.
 */
public interface Registry extends Disposable {
    ConditionBase getPrimary(int typeID);

    Command getSecondary(int typeID);
}
