/*
 * Stand-in for the device's hardware renderer giving a TextureView its surface. A Robolectric
 * shadow (on top of Robolectric's own): on the host nothing draws a TextureView, so it never gets
 * a SurfaceTexture. Here, once the view is attached and laid out (a size above 0), the next pass
 * of the main loop gives it a SurfaceTexture of its size and tells its listener
 * (onSurfaceTextureAvailable), as a device's first hardware draw does; size changes and the
 * release on detach are TextureView's own.
 */
package device;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowTextureView;
import org.robolectric.util.reflector.Accessor;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

@Implements(TextureView.class)
public class ShadowTextureViewSurface extends ShadowTextureView {
    @RealObject
    private TextureView realView;

    @Implementation
    protected void onAttachedToWindow() {
        reflector(TextureViewReflector.class, realView).onAttachedToWindow();
        realView.post(this::giveSurface);
    }

    @Implementation
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        reflector(TextureViewReflector.class, realView).onSizeChanged(width, height, oldWidth, oldHeight);
        realView.post(this::giveSurface);
    }

    private void giveSurface() {
        TextureViewReflector view = reflector(TextureViewReflector.class, realView);
        int width = realView.getWidth();
        int height = realView.getHeight();
        if (!realView.isAttachedToWindow() || width <= 0 || height <= 0 || view.getSurface() != null) {
            return;
        }
        SurfaceTexture surface = new SurfaceTexture(false);
        surface.setDefaultBufferSize(width, height);
        view.setSurface(surface);
        TextureView.SurfaceTextureListener listener = realView.getSurfaceTextureListener();
        if (listener != null) {
            listener.onSurfaceTextureAvailable(surface, width, height);
        }
    }

    @ForType(TextureView.class)
    interface TextureViewReflector {
        @Direct
        void onAttachedToWindow();

        @Direct
        void onSizeChanged(int width, int height, int oldWidth, int oldHeight);

        @Accessor("mSurface")
        SurfaceTexture getSurface();

        @Accessor("mSurface")
        void setSurface(SurfaceTexture surface);
    }
}
