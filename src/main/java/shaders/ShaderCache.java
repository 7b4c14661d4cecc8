/*
 * Shared static state of ShaderLoader: the asset prefix it prepends and its table of built
 * programs.
 */
package shaders;

import java.util.HashMap;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;

/**
 * The shader asset prefix and the programs ShaderLoader has built, by vertex and fragment name.
 */
public final class ShaderCache {
    /**
     * Prefix of the shader assets; GameListener sets it from the string table before loading.
     */
    public static String prefix = "";
    /**
     * Keyed "vertex:fragment"; only compiled programs enter it, and release empties it.
     */
    static final HashMap<String, ShaderProgram> programs = new HashMap<String, ShaderProgram>();

    private ShaderCache() {
    }
}
