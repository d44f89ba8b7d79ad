/*
 * Single-method callback that receives an integer progress value.
 */
package caldaren.vilo.im.takevideomodule.movie;

/**
 * 进度回调
 */
public interface ProgressCallback {

    void onProgress(int progress);
}
