/*
 * Hosts the camera preview: on resume it puts the application-wide GL texture view into the root
 * layout and hands it to a CameraPreviewController, and on pause it undoes both steps in reverse
 * order. A TouchHandler writes downX and downTime here and reads listener to report gestures. Only
 * the two-argument constructor, used for XML inflation, inflates the layout, registers with
 * EventDispatcher and installs the touch handler. Registration is dropped on detach and restored
 * on re-attach.
 */
package caldaren.vilo.im.cameramodule.cameraview;

import android.content.Context;
import android.graphics.Point;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import caldaren.vilo.core.CameraLayouts;
import caldaren.vilo.core.ViewIds;
import caldaren.vilo.im.cameramodule.message.MessageEvent;
import caldaren.vilo.im.gpuimagemodule.extern.GlLog;
import caldaren.vilo.im.gpuimagemodule.factory.CameraPreviewController;
import caldaren.vilo.im.gpuimagemodule.factory.YoYoGLTextureView;

import com.vallaria.common.camera.CameraProvider;

import re.vilo.framework.event.EventDispatcher;
import re.vilo.framework.log.Logger2;
import re.vilo.framework.ui.BaseApplication;
import re.vilo.framework.ui.BaseView;

public class CameraContainer extends BaseView {

    static final String TAG = CameraContainer.class.getSimpleName();

    private CameraPreviewController gpuFilter = new CameraPreviewController();
    private RelativeLayout rootLayout;
    private FocusImageView focusImage;
    private BlurImageView blurImage;

    /**
     * Raw screen X and time of the last ACTION_DOWN, written by TouchHandler; downX is the start
     * point for measuring a swipe.
     */
    float downX;
    long downTime = 0;

    /**
     * May stay null, in which case TouchHandler ignores swipes and taps.
     */
    CameraListener listener = null;

    /**
     * listensForEvents records that init registered this view; eventsRegistered tracks the current
     * registration so attach and detach never register or unregister twice.
     */
    private boolean listensForEvents = false;
    private boolean eventsRegistered = false;

    @Override
    public void setKeepScreenOn(boolean keepScreenOn) {
        // keep-screen-on requests are deliberately ignored
    }

    public CameraContainer(Context context) {
        super(context);
    }

    public CameraContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        setOnTouchListener(new TouchHandler(this));
    }

    public CameraContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setListener(CameraListener listener) {
        this.listener = listener;
    }

    /**
     * Registers and sets both flags before any attach, so the first onAttachedToWindow finds the
     * view already registered and skips it.
     */
    private void init(Context context){
        EventDispatcher.register(this);
        listensForEvents = true;
        eventsRegistered = true;
        inflate(context, CameraLayouts.cameraContainer, this);
        rootLayout = (RelativeLayout) findViewById(ViewIds.cameraRoot);
        focusImage = (FocusImageView) findViewById(ViewIds.focusImage);
        blurImage = (BlurImageView) findViewById(ViewIds.blurImage);
    }

    @Override
    public void onPause() {
        GlLog.logDebug("Camera containter pause");
        gpuFilter.onPause();
        removeCameraView(rootLayout);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listensForEvents && !eventsRegistered) {
            EventDispatcher.register(this);
            eventsRegistered = true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (eventsRegistered) {
            EventDispatcher.unregister(this);
            eventsRegistered = false;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onResume() {
        GlLog.logDebug("Camera containter resume");
        addCameraView(rootLayout);
        gpuFilter.onResume();
    }

    /**
     * Clears the controller's texture view before removing the shared GL view; a null container
     * does nothing, and exceptions are logged and swallowed.
     */
    public void removeCameraView(ViewGroup container){
        if (container != null){
            try {
                gpuFilter.setTextureView(null);
                container.removeView((View)BaseApplication.getInstance().getGlTextureView());
            }catch (Exception e){
                Logger2.logException(TAG, e);
            }
        }
    }

    /**
     * Detaches the shared GL view from any current parent, since a view can have only one parent
     * and addView throws otherwise, then adds it with the container's own layout params and raises
     * the focus ring above it.
     */
    public void addCameraView(ViewGroup container){
        if (container != null){
            try {
                gpuFilter.setTextureView((YoYoGLTextureView)BaseApplication.getInstance().getGlTextureView());
                // The shared view may still sit in the editor shown before.
                View glView = (View) BaseApplication.getInstance().getGlTextureView();
                if (glView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) glView.getParent()).removeView(glView);
                }
                container.addView((View)BaseApplication.getInstance().getGlTextureView(), container.getLayoutParams());
                focusImage.bringToFront();
            }catch (Exception e){
                Logger2.logException(TAG, e);
            }
        }
    }

    /**
     * Truncates the coordinates to whole pixels, e.g. (120.7, 88.2) becomes (120, 88), so the
     * camera focus and the drawn ring use the same point.
     */
    public void focusAt(float x, float y) {
        Point point = new Point((int)x, (int)y);
        CameraProvider.getInstance().focusAt(point);
        focusImage.showAt(point);
    }

    /**
     * msg.what 102 and 103 are only logged; any other value is ignored.
     */
    public void onEventMainThread(MessageEvent event) {
        Message msg = event.getMessage();
        switch (msg.what){
            case 102:{
                Logger2.verbose(TAG, "LOGIC_EVENT_REMOVE_CAMERA_VIEW");
                break;
            }
            case 103:{
                Logger2.verbose(TAG, "LOGIC_EVENT_ADD_CAMERA_VIEW");
                break;
            }
        }
    }

}
