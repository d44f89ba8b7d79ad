/*
 * Stand-in for the device's bitmap upload in android.opengl.GLUtils (its natives). A Robolectric
 * shadow: texImage2D and texSubImage2D keep the bitmap as the bound texture's picture for
 * ShadowGLES20Readback; an ARGB_8888 bitmap is GL_RGBA / GL_UNSIGNED_BYTE, as on a device.
 */
package device;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GLUtils.class)
public class ShadowGLUtilsUpload {

    @Implementation
    protected static int native_getInternalFormat(Bitmap bitmap) {
        return bitmap.getConfig() == Bitmap.Config.ALPHA_8 ? GLES20.GL_ALPHA
                : bitmap.getConfig() == Bitmap.Config.RGB_565 ? GLES20.GL_RGB : GLES20.GL_RGBA;
    }

    @Implementation
    protected static int native_getType(Bitmap bitmap) {
        return bitmap.getConfig() == Bitmap.Config.RGB_565 ? GLES20.GL_UNSIGNED_SHORT_5_6_5
                : bitmap.getConfig() == Bitmap.Config.ARGB_4444 ? GLES20.GL_UNSIGNED_SHORT_4_4_4_4
                : GLES20.GL_UNSIGNED_BYTE;
    }

    @Implementation
    protected static int native_texImage2D(int target, int level, int internalformat, Bitmap bitmap,
            int type, int border) {
        if (level == 0) {
            ShadowGLES20Readback.storeBitmap(bitmap, -1, -1);
        }
        return 0;
    }

    @Implementation
    protected static int native_texSubImage2D(int target, int level, int xoffset, int yoffset, Bitmap bitmap,
            int format, int type) {
        if (level == 0) {
            ShadowGLES20Readback.storeBitmap(bitmap, xoffset, yoffset);
        }
        return 0;
    }
}
