/*
 * Receives processed camera frames from CameraDataProcessor and hands them to the manager's
 * NpaRecorder while recording is on. For event 13, the data object is cast to CameraFrame and its
 * pixels, size, timestamp, target width and camera direction are forwarded. The byte array stays
 * referenced during that call.
 */
package caldaren.vilo.im.takevideomodule.takeNpa;

import com.vallaria.common.camera.CameraFrame;

import caldaren.vilo.im.takevideomodule.model.ShareVideoInfo;
import re.vilo.framework.log.Logger2;

class CameraDataListener2 implements CameraDataListener {

    final TakeNpaManager manager;

    CameraDataListener2(TakeNpaManager manager) {

        this.manager = manager;
    }

    @Override
    public void onRecordNotify(int event, byte[] bytes, int stride, Object data, int orientation) {

        if(event == 13 && manager.recording){

            CameraFrame frame = (CameraFrame) data;
            frame.byteArray.Ref();

            manager.videoSink.onVideoFrame(frame.byteArray, frame.width, frame.height, frame.timestamp, frame.targetWidth, ShareVideoInfo.getCameraDirection(frame.cameraId));

            frame.byteArray.Unref();
        }else if (manager.recording) {
            Logger2.error(manager.logTag,"onReadCameraDataEvent onRecordNotify error, event: " + event);
        }

    }
}
