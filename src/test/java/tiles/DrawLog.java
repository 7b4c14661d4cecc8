/*
 * Serves tests that draw through a Renderer without any GL. A dynamic proxy receives every
 * interface call and logs only drawRegion, keeping each call's argument array.
 */
package tiles;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import app.render.Renderer;

/**
 * A Renderer that records the arguments of each drawRegion call and ignores every other call.
 */
public class DrawLog {
    public final List<Object[]> regions = new ArrayList<Object[]>();

    public final Renderer renderer = (Renderer) Proxy.newProxyInstance(Renderer.class.getClassLoader(),
            new Class<?>[] { Renderer.class }, (proxy, method, args) -> {
                if (method.getName().equals("drawRegion")) {
                    regions.add(args);
                }
                // Only int-returning methods get a value, 0, because null can't be unboxed to an
                // int; all other methods get null.
                return method.getReturnType() == int.class ? 0 : null;
            });

    /** Argument i of call n, as a float. */
    public float arg(int n, int i) {
        // Arguments arrive boxed in the array, so Number covers int and float parameters alike.
        return ((Number) regions.get(n)[i]).floatValue();
    }
}
