/*
 * Holds at most one GL texture view and forwards resume and pause calls to it, logging an error
 * instead when none has been set. isCurrentView reports whether a given view is that same
 * instance, and returns false for null. onSurfaceDestroyed only logs.
 */
package zenlabex.vilo.im.logic.edit;

import android.graphics.Bitmap;

import caldaren.vilo.im.gpuimagemodule.factory.YoYoGLTextureView;
import re.vilo.framework.log.Logger2;

public class GpuPictureViewController {
    protected final String TAG = "GpuPictureViewController";
    private Bitmap bitmap = null;
    private YoYoGLTextureView glTextureView;

    public void setGLTextureView(YoYoGLTextureView glTextureView){
        this.glTextureView = glTextureView;
    }

    public boolean isCurrentView(YoYoGLTextureView glTextureView){
        // This is an identity check, not equals.
        if(this.glTextureView == glTextureView && glTextureView != null){
            return true;
        }else{
            return false;
        }
    }

    public void onResume(){
        Logger2.info(TAG, "view onResume, current state ");
        if(glTextureView != null){
            glTextureView.onResume();
        }else{
            Logger2.errorFromCaller("onResume error, mGLTextureView == null");
        }
    }

    public void onPause() {
        Logger2.info(TAG, "view onPause");
        if(glTextureView != null) {
            glTextureView.onPause();
        }else{
            Logger2.errorFromCaller("onPause error, mGLTextureView == null");
        }
    }

    public void onSurfaceDestroyed() {
        Logger2.info(TAG, "surface destroy");
    }
}
