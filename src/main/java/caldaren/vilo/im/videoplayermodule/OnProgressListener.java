/*
 * Callback for progress values, progress with a status code, and messages tagged with a resource
 * id.
 */
package caldaren.vilo.im.videoplayermodule;

public abstract interface OnProgressListener
{
    public abstract void onProgress(double progress);

    public abstract void onProgressDetail(double progress, int status);

    public abstract void onMessage(int msg, String resourceId);
}
