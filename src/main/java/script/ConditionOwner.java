package script;

/**
 * What a registry condition is evaluated on; the game object implements it, and conditions cast it
 * back to the object.
 */
public interface ConditionOwner {
}
