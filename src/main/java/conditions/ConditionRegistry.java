package conditions;

import registry.SecondaryRegistry;

/**
 * The registry EventInterpreter builds event conditions from: the primary table of the event registry.
 */
public class ConditionRegistry extends SecondaryRegistry {
}
