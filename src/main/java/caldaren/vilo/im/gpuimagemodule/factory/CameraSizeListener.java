/*
 * Preview-size callback registered by CameraPreviewController. It posts an EventBus message whose
 * what is 107, with the new width and height as arg1 and arg2. It then pushes the camera
 * controller's display width and height into GPUImageController.
 */
package caldaren.vilo.im.gpuimagemodule.factory;

import android.os.Message;

import caldaren.vilo.im.gpuimagemodule.extern.GPUImageController;
import caldaren.vilo.im.gpuimagemodule.extern.GpuSize;
import caldaren.vilo.im.takevideomodule.takeNpa.MessageWrapper;
import com.vallaria.common.camera.CameraController;
import re.vilo.framework.event.EventBus;

class CameraSizeListener implements com.vallaria.common.camera.PreviewSizeListener {
    final CameraPreviewController controller;

    public void onPreviewSize(int wid,int height) {
        EventBus.post(new MessageWrapper(Message.obtain(null, 107, wid, height)));
        GPUImageController.setDisplaySize(new GpuSize(CameraController.getInstance().getDisplayWidth(), CameraController.getInstance().getDisplayHeight()));
    }

    CameraSizeListener(CameraPreviewController cameraviewcontroller) {
        super();
        controller = cameraviewcontroller;
    }
}
