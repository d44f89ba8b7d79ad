/*
 * The event posted by the upload manager for progress, success and failure. Subscribers read it
 * through its public fields.
 */
package zenlabex.vilo.im.logic.publish.qiniu;

import re.vilo.framework.event.BaseEvent;

public class UploadProgressEvent extends BaseEvent {
    public final int progress;
    public final boolean isTimeOut;
    public final boolean isError;
    public String mediaName;
    public long videoId;
    public String errorInfo;

    /**
     * 构造函数.
     *
     * @param isError  是否有异常
     * @param progress 上传进度
     */
    public UploadProgressEvent(String outTag, boolean isError, boolean isTimeOut, int progress, String mediaName) {
        super();

        // outTag becomes errorInfo: "success" on completion, or the code and text on progress and
        // failure.
        this.errorInfo = outTag;
        this.isTimeOut = isTimeOut;
        this.progress = progress;
        this.isError = isError;
        this.mediaName = mediaName;
    }

    /**
     * Only the success path sets the video id, so other events keep 0.
     */
    public void setVideoId(long videoId){
        this.videoId = videoId;
    }

    @Override
    public String toString() {
        return "EventUploaderProgress{" +
                "mProgress=" + progress +
                ", mIsTimeOut=" + isTimeOut +
                ", mIsError=" + isError +
                ", mVideoId=" + videoId +
                ", mErrorInfo=" + errorInfo +
                '}';
    }
}
