/*
 * Read access to a skill instance's values and properties, each looked up by index.
 */
package app.pool;

/**
 * A skill instance handed to unit listeners and skill effects (SkillCast implements it).
 */
public interface SkillInstance {

	int getValue(int index);

	int getProperty(int index);

	boolean hasProperty(int index);
}
