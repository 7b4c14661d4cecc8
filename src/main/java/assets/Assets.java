package assets;

/**
 * The asset access an AppEnvironment hands out.
 */
public interface Assets {
}
