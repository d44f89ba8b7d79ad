/*
 * Runs camera commands on a message-loop thread: each public command method posts a message code,
 * and handleMessage passes it on to the CameraProvider2 singleton. Commands run in the order they
 * were posted. switchCamera, pauseCapture, resumeCapture and releaseCamera first remove any
 * pending message with their own code, so repeated calls collapse into the latest one. Failures to
 * open or switch the camera are logged and posted through EventDispatcher as a MessageEventAlt
 * carrying message 105; other handler exceptions are only logged.
 */
package caldaren.vilo.im.cameramodule;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Message;

import com.vallaria.common.camera.CameraProvider2;

import caldaren.vilo.im.cameramodule.message.MessageEventAlt;
import caldaren.vilo.im.gpuimagemodule.extern.GlLog;
import re.vilo.framework.core.EventDispatcher;
import re.vilo.framework.log.Logger2;
import re.vilo.framework.utils.BaseMessageLoop;

public class CameraProvider extends BaseMessageLoop {
    /**
     * The holder class is initialized on first access, so the instance and its thread are created
     * once, on first use.
     */
    public static final CameraProvider getInstance() {
        return CameraProviderHolder.INSTANCE;
    }

    public CameraProvider(Context context, String threadName) {
        super(context, threadName);
        // start() runs in the constructor, so getInstance returns a loop that has already been
        // started.
        start();
    }

    @Override
    protected boolean handleMessage(Message msg) {

        Logger2.verbose("CameraProviderWithThread", "recvHandleMessage msg.what:" + msg.what + " start");

        try {
            switch (msg.what) {
                case 4:
                    CameraProvider2.getInstance().clearPreviewTargets();
                    break;
                case 3:
                    // A switch failure is caught here so it can be reported as message 105; the
                    // outer catch would only log it.
                    try {
                        CameraProvider2.getInstance().setCameraId(msg.arg1);
                    } catch (Exception ce) {
                        Logger2.logWithThrowable("CameraProviderWithThread", "switchcamera error, report it", ce);
                        EventDispatcher.post(new MessageEventAlt(Message.obtain(null, 105)));
                    }

                    break;
                case 1:
                    // obj carries the SurfaceTexture that startPreview put there, and arg1 carries
                    // the mode.
                    openCamera(msg.arg1, (SurfaceTexture) msg.obj);
                    break;
                case 2:
                    CameraProvider2.getInstance().stopPreview();
                    break;

                case 5:
                    CameraProvider2.getInstance().applySetting();
                    break;
                case 6:
                    CameraProvider2.getInstance().applySettingAlt();
                    break;
                case 7:
                    CameraProvider2.getInstance().applySettingExtra();
                    break;

                default:
                    break;
            }
        } catch (Exception ce) {
            Logger2.logWithThrowable("CameraProviderWithThread", "CameraProviderWithThread msg.what: " + msg.what, ce);
        }

        Logger2.verbose("CameraProviderWithThread", "recvHandleMessage msg.what:" + msg.what + " end");

        return false;
    }

    public void startPreview(int mode, SurfaceTexture texture) {
        sendMessage(1, mode, 0, texture);
    }

    public void stopPreview() {
        sendEmptyMessage(2);
    }

    public void switchCamera(int cameraId) {
        // Removing pending switches means only the latest camera id is applied; startPreview and
        // stopPreview do not do this, so every call to them is queued.
        removeMessages(3);
        sendMessage(3, cameraId, 0, null);
    }

    public void pauseCapture() {
        removeMessages(5);
        sendEmptyMessage(5);
    }

    public void resumeCapture() {
        removeMessages(6);
        sendEmptyMessage(6);
    }

    public void releaseCamera() {
        removeMessages(7);
        sendEmptyMessage(7);
    }

    /**
     * @param mode    具体分辨率值
     */
    public int openCamera(int mode, SurfaceTexture texture) {

        // If preview is already running, setup is skipped with only a debug log, so stopPreview
        // must run first before a new texture or mode can take effect.
        if (CameraProvider2.getInstance().isPreviewStarted()) {
            GlLog.logDebug("setup camera error");
        } else {
            try {
                GlLog.logDebug("camera setup");
                CameraProvider2.getInstance().findCameraId(CameraProvider2.getInstance().getOpenedCameraId());
                // The mode is compared with MODE_480 (0) and MODE_720 (1); any other value leaves
                // the preview size unset, but setup continues.
                if (mode == CameraConfig.MODE_480) {
                    CameraProvider2.getInstance().setPreviewSize(640, 480);
                } else if (mode == CameraConfig.MODE_720) {
                    CameraProvider2.getInstance().setPreviewSize(1280, 720);
                }
                CameraProvider2.getInstance().setZoom(30);
                CameraProvider2.getInstance().setCameraMode(mode);

                CameraProvider2.getInstance().setPreviewTexture(texture);
                CameraProvider2.getInstance().startPreview();

            } catch (Exception e) {

                Logger2.logWithThrowable("CameraProviderWithThread", "check  CameraPermission, startPreview error, report it ", e);

                EventDispatcher.post(new MessageEventAlt(Message.obtain(null, 105)));
            }

        }

        // Returns 0 whether setup ran, was skipped or failed.
        return 0;
    }

}
