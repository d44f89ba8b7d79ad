package caldaren.vilo.im.takevideomodule.takeNpa;

/**
 * Receives the camera data events that CameraDataProcessor forwards while recording.
 */
interface CameraDataListener {
    void onRecordNotify(int event, byte[] bytes, int stride, Object data, int orientation);
}
