package gl;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import com.badlogic.gdx.graphics.GL20;

/**
 * Stand-in for the device's OpenGL ES 2.0 (the JVM has no GPU). A proxy over GL20 and GL10:
 * glGen and glCreate calls count ids up, shaders compile and programs link, every other glGet
 * answers 0, info logs and strings are empty, and the drawing calls do nothing.
 */
public final class GLStandIn implements InvocationHandler {
    private int nextId = 1;

    private GLStandIn() {
    }

    public static GL20 create() {
        return (GL20) Proxy.newProxyInstance(GLStandIn.class.getClassLoader(),
                new Class<?>[] {GL20.class, javax.microedition.khronos.opengles.GL10.class}, new GLStandIn());
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        String name = method.getName();
        Class<?> type = method.getReturnType();
        if (method.getDeclaringClass() == Object.class) {
            if (name.equals("equals")) return proxy == args[0];
            if (name.equals("hashCode")) return System.identityHashCode(proxy);
            return "GLStandIn";
        }
        if (name.startsWith("glGen") || name.startsWith("glCreate")) {
            if (type == int.class) return nextId++;
            // glGenBuffers(n, buffer) and the like fill the buffer with new ids.
            for (Object arg : args) {
                if (arg instanceof IntBuffer) {
                    IntBuffer ids = (IntBuffer) arg;
                    int n = (Integer) args[0];
                    for (int i = 0; i < n; i++) ids.put(ids.position() + i, nextId++);
                }
            }
            return null;
        }
        if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
            int pname = (Integer) args[1];
            boolean ok = pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS;
            IntBuffer params = (IntBuffer) args[2];
            params.put(params.position(), ok ? 1 : 0);
            return null;
        }
        if (name.startsWith("glGet") && name.endsWith("iv")) {
            for (Object arg : args) {
                if (arg instanceof IntBuffer) ((IntBuffer) arg).put(((IntBuffer) arg).position(), 0);
            }
            return null;
        }
        // Unlike a real driver, every other call answers empty or zero, so glGetError always
        // reports no error and glCheckFramebufferStatus never reports a complete framebuffer.
        if (type == String.class) return "";
        if (type == int.class) return 0;
        if (type == boolean.class) return false;
        if (type == float.class) return 0f;
        return null;
    }
}
