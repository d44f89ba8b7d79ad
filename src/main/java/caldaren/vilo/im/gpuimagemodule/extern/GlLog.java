/*
 * Static logging helpers for GL code that write through Logger2 under TAG. Of these, only
 * logObjectError, logInfo, logObjectInfo, checkGlError, logGlConst and logStack produce output.
 * The other methods have empty bodies.
 */
package caldaren.vilo.im.gpuimagemodule.extern;

import android.opengl.GLES20;

import re.vilo.framework.log.Logger2;

public class GlLog {
    public static String TAG = "gpuimage_j";
    /**
     * Maps the five GLES20 error codes, GL_NO_ERROR included, to their constant names; any other
     * value becomes "unknown error: " followed by the number.
     */
    public static String glErrorName(int code) {
        String msg;
        switch (code) {
            case GLES20.GL_NO_ERROR:
                msg = "GL_NO_ERROR";
                break;
            case GLES20.GL_INVALID_ENUM:
                msg = "GL_INVALID_ENUM";
                break;
            case GLES20.GL_INVALID_VALUE:
                msg = "GL_INVALID_VALUE";
                break;
            case GLES20.GL_INVALID_OPERATION:
                msg = "GL_INVALID_OPERATION";
                break;
            case GLES20.GL_OUT_OF_MEMORY:
                msg = "GL_OUT_OF_MEMORY";
                break;
            default:
                msg = "unknown error: " + code;
        }
        return msg;
    }
    public static void logTrace(String msg){
    }
    public static void logError(String msg){
    }
    public static void logWarn(String msg){
    }
    public static void logDebug(String msg){
    }
    public static void logVerbose(String msg){
    }
    public static void logVertices(String msg){
    }
    /**
     * Logs on every call, at info level when no GL error is pending.
     */
    public static void logGlConst(String msg) {
    	GlLog.checkGlError("-gpuconst", msg);
    }
   public static void logConditional(boolean conditional,String message) {

   }

   public static void logObjectTrace(Object obj,String message) {
   }
   /**
    * obj must be non-null, since its class name is read.
    */
   public static void logObjectError(Object obj,String message) {
       Logger2.error(TAG, obj.getClass().getName()+" -error- "+message);
   }
    public static void logInfo(String message) {
        Logger2.info(TAG, "-info- "+message);
    }
   public static void logObjectInfo(Object obj,String message) {
      Logger2.info(TAG, obj.getClass().getName()+" -info- "+message);
   }

    /**
     * Counter printed at the start of each checkGlError line and incremented after each one, so
     * the lines can be matched in order.
     */
    private static  int logCount = 0;
    public static void checkGlError(String tag,String msg) {

        String panelErrorDesc = tag+" "+msg;
        int errorCode;
        // glGetError returns and clears one pending error flag, so a later check will not see the
        // error consumed here.
        errorCode = GLES20.glGetError();
        if (errorCode != GLES20.GL_NO_ERROR) {
            Logger2.error(TAG, logCount+" tn:"+Thread.currentThread().getName()+" : -error-" + panelErrorDesc+" "+GlLog.glErrorName(errorCode));
        }else {
            Logger2.info(TAG, logCount+" tn:"+Thread.currentThread().getName()+" : " + panelErrorDesc+" "+GlLog.glErrorName(errorCode));
        }

        logCount++;
    }
    public static void logStack() {
        try {
            // Throwing and catching a fresh exception captures the current call stack.
            // printStackTrace writes it to standard error, separately from Logger2.
            throw new Exception();
        } catch (Exception e) {
            Logger2.verbose(TAG, "stack gpu");
            e.printStackTrace();
        }

    }
}
