/*
 * Stand-in for the GL error-checking wrapper of android.opengl.GLDebugHelper. A Robolectric
 * shadow: the host EGL's contexts have no GL10 binding (device.HostEgl), so there is nothing to
 * wrap, and wrap hands back the GL it is given. GL errors are not checked.
 */
package device;

import android.opengl.GLDebugHelper;

import java.io.Writer;

import javax.microedition.khronos.opengles.GL;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GLDebugHelper.class)
public class ShadowGLDebugHelper {
    @Implementation
    protected static GL wrap(GL gl, int configFlags, Writer log) {
        return gl;
    }
}
