package caldaren.vilo.im.takevideomodule.takeNpa;

import com.vallaria.jni.avffmpeg.JniByteArray;

/**
 * One camera frame the recorder holds: its I420 data, size, timestamp and camera direction. The
 * camera state starts as the frame's vertical flip and is what the writers pass on as the flip.
 */
class RecordedFrame {
    final JniByteArray data;
    final int width;
    final int height;
    final double timestamp;
    final int cameraDirection;
    int cameraState;

    RecordedFrame(NpaRecorder recorder, JniByteArray data, int width, int height,
                  double timestamp, int cameraDirection, int flipVertical) {
        this.data = data;
        this.width = width;
        this.height = height;
        this.timestamp = timestamp;
        this.cameraDirection = cameraDirection;
        this.cameraState = flipVertical;
    }
}
