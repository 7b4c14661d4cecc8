package gl;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import com.badlogic.gdx.backends.android.AndroidGraphics;

/**
 * Stand-in for the device's EGL under Robolectric (the JVM has none): libGDX's AndroidGraphics
 * finds OpenGL ES 2.0, and a created surface gets the GL stand-in as Gdx.gl and Gdx.gl20. Use it
 * with {@code @Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages =
 * "com.badlogic.gdx.backends.android")}.
 */
@Implements(value = AndroidGraphics.class, isInAndroidSdk = false)
public class ShadowAndroidGraphics {
    @RealObject
    private AndroidGraphics graphics;

    @Implementation
    protected boolean checkGL20() {
        return true;
    }

    @Implementation
    protected void onSurfaceCreated(GL10 gl, EGLConfig config) {
        graphics.setGL20(GLStandIn.create());
    }
}
