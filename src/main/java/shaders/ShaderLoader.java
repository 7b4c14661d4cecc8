/*
 * Loads, compiles and caches shader programs, reading both sources under ShaderCache.prefix; a
 * cache hit skips the file system entirely.
 */
package shaders;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

/**
 * Builds shader programs from the assets ShaderCache.prefix + name + ".vert" and ".frag".
 */
public final class ShaderLoader {
    private ShaderLoader() {
    }

    /**
     * Gives the program made of the two named shaders, built once and then kept. A missing asset
     * or a failed compile is printed and gives null, which the batches take as the default shader.
     */
    public static ShaderProgram load(String vertexName, String fragmentName) {
        // Both names go into the key in order, so the pairs "a","b" and "b","a" are cached apart
        // as "a:b" and "b:a".
        String key = vertexName + ":" + fragmentName;
        ShaderProgram program = ShaderCache.programs.get(key);
        if (program != null) return program;
        FileHandle vertex = Gdx.files.internal(ShaderCache.prefix + vertexName + ".vert");
        FileHandle fragment = Gdx.files.internal(ShaderCache.prefix + fragmentName + ".frag");
        // Failures are never cached, so each later call with the same names looks for the assets
        // again.
        if (!vertex.exists() || !fragment.exists()) {
            System.err.println("Shader assets not found: " + vertex.path() + ", " + fragment.path());
            return null;
        }
        program = new ShaderProgram(vertex.readString(), fragment.readString());
        if (!program.isCompiled()) {
            System.err.println("Shader " + key + " failed: " + program.getLog());
            // The uncompiled program is disposed here before null is returned, since nothing else
            // holds it.
            program.dispose();
            return null;
        }
        ShaderCache.programs.put(key, program);
        return program;
    }

    /**
     * Forgets the built programs. Their user disposes them (CanvasRenderer.dispose), so they are
     * not disposed a second time here.
     */
    public static void release() {
        // After this the next load of any pair reads and compiles its shaders again.
        ShaderCache.programs.clear();
    }
}
