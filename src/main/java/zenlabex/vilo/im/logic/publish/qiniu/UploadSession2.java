/*
 * Holds the state of one upload attempt: the video id, a token per file index and the file
 * callbacks. fetchUploadTokens fills the id and tokens. It does this locally for AWS modes, or
 * from the token server for Qiniu mode, and posts UPLOAD_ERROR to the owner when the server path
 * fails. reportSuccess later posts UPLOAD_FINISHED carrying the video id.
 */
package zenlabex.vilo.im.logic.publish.qiniu;

import android.util.SparseArray;

import com.vallaria.protocol.GetQiniuUploadTokenAck;

import java.util.Objects;

import re.vilo.framework.log.Logger2;

/**
 * 一次上传会话对象
 */
class UploadSession2 {
    final QiniuUploadTask2 owner;

    /**
     * 七牛返回的video唯一标识
     */
    public long videoId;
    /**
     * 七牛上传token
     */
    public SparseArray<String> uploadTokens;
    /**
     * 待上传文件
     */
    public SparseArray<FileUploadCallback> uploadTasks;


    UploadSession2(QiniuUploadTask2 owner) {
        this.owner = owner;
        this.uploadTokens = new SparseArray<String>();
        this.uploadTasks = new SparseArray<FileUploadCallback>();
    }

    public boolean fetchUploadTokens() {
        boolean ret = false;

        // Any mode other than 0 uses AWS, which needs no server token. The id comes from the
        // current time and both indexes get the AWS_TOKEN value.
        if (owner.uploadMode != 0) {
            this.videoId = QiniuUploadTask2.currentTimestampKey();
            for (int i = 1; i <= 2; i++) {
                this.uploadTokens.put(i, "AWS_TOKEN");
            }

            ret = true;

            return ret;
        }

        QiniuTokenRequest<GetQiniuUploadTokenAck> request =
                new QiniuTokenRequest<GetQiniuUploadTokenAck>(Objects.requireNonNull(owner.serverHelper));
        request.buildRequest();
        BaseAckWrap<GetQiniuUploadTokenAck> wrap = request.requestUploadToken();
        // Success needs both a vid and a token, and the single token is shared by indexes 1 and 2.
        // A failed request, a missing vid or a missing token posts UPLOAD_ERROR with the wrapper's
        // code and a description, then returns false.
        if (wrap.isAvailable()) {
            if (wrap.ack.hasVid()) {
                this.videoId = wrap.ack.getVid();
                if (wrap.ack.hasToken()) {
                    for (int i = 1; i <= 2; i++) {
                        this.uploadTokens.put(i, wrap.ack.getToken());
                    }
                    ret = true;
                } else {
                    wrap.setErrorDescription("getQinniuUploadToken_ token false");
                    owner.sendMessage(QiniuUploadTask2.UPLOAD_ERROR, wrap.getErrorCode(), 0,
                            wrap.getErrorDescription());
                }
            } else {
                wrap.setErrorDescription("getQinniuUploadToken_ vid false");
                owner.sendMessage(QiniuUploadTask2.UPLOAD_ERROR, wrap.getErrorCode(), 0,
                        wrap.getErrorDescription());
            }
        } else {
            owner.sendMessage(QiniuUploadTask2.UPLOAD_ERROR, wrap.getErrorCode(), 0,
                    "GetQiniuUploadTokenAck_" + wrap.getErrorDescription());
        }
        return ret;
    }


    final boolean reportSuccess() {
        Logger2.warning("PublicUploadTaskManager_UploadFileToQiniuManagerWithStatistics", "publishQiniuVideoReqToYoyo succ");
        // The video id travels boxed as the message object.
        owner.sendMessage(QiniuUploadTask2.UPLOAD_FINISHED, 0, 0, Long.valueOf(videoId));
        return true;
    }
}
