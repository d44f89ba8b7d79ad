/*
 * Holds one upload run's video id, its tokens and its tasks, both keyed by file type. fetchToken()
 * fills the id and the tokens, locally for S3 regions or from the server for Qiniu, and the
 * manager then fills the tasks. publishVideo() ends the run by posting MSG_UPLOAD_DONE.
 */
package zenlabex.vilo.im.logic.publish.qiniu;

import android.util.SparseArray;

import com.vallaria.protocol.GetQiniuUploadTokenAck;

import java.util.Objects;

import re.vilo.framework.log.Logger2;

class UploadSession {
    final PublicQiniuUploadManager manager;
    public long videoId;
    public SparseArray<String> tokens;
    public SparseArray<QiniuUploadTask> tasks;

    UploadSession(PublicQiniuUploadManager manager) {
        this.manager = manager;
        tokens = new SparseArray<>();
        tasks = new SparseArray<>();
    }

    public boolean fetchToken() {
        // Regions other than 0 skip the server: the id comes from generateTimestampId, and both
        // types get the placeholder "AWS_TOKEN".
        if (manager.region != 0) {
            videoId = PublicQiniuUploadManager.generateTimestampId();
            for (int i = PublicQiniuUploadManager.TYPE_MP4; i <= PublicQiniuUploadManager.TYPE_PIC; i++) {
                tokens.put(i, "AWS_TOKEN");
            }
            return true;
        }
        // requireNonNull throws NullPointerException if requestInfo is null.
        QiniuTokenRequest<GetQiniuUploadTokenAck> rq = new QiniuTokenRequest<>(Objects.requireNonNull(manager.requestInfo));
        rq.buildRequest();
        BaseAckWrap<GetQiniuUploadTokenAck> rs = rq.requestUploadToken();
        // Each false return posts MSG_TOKEN_DIS first, so the manager reports the failure without
        // checking the return value.
        if (rs.isAvailable()) {
            if (!rs.ack.hasVid()) {
                rs.setErrorDescription("getQinniuUploadToken_ vid false");
                manager.sendMessage(PublicQiniuUploadManager.MSG_TOKEN_DIS, rs.getErrorCode(), 0, rs.getErrorDescription());
                return false;
            }

            // Set before the token check, so a missing token still reports this id in the failure
            // event.
            videoId = rs.ack.getVid();

            if (!rs.ack.hasToken()) {
                rs.setErrorDescription("getQinniuUploadToken_ token false");
                manager.sendMessage(PublicQiniuUploadManager.MSG_TOKEN_DIS, rs.getErrorCode(), 0, rs.getErrorDescription());
                return false;
            }

            for (int i = PublicQiniuUploadManager.TYPE_MP4; i <= PublicQiniuUploadManager.TYPE_PIC; i++) {
                // One token serves both files.
                tokens.put(i, rs.ack.getToken());
            }
            return true;
        } else {
            manager.sendMessage(PublicQiniuUploadManager.MSG_TOKEN_DIS, rs.getErrorCode(), 0, "GetQiniuUploadTokenAck_" + rs.getErrorDescription());
            return false;
        }
    }

    final boolean publishVideo() {
        Logger2.warning(PublicQiniuUploadManager.LOG_TAG, "publishQiniuVideoReqToYoyo" + " succ");
        // videoId is boxed to Long, and the MSG_UPLOAD_DONE handler casts it back.
        manager.sendMessage(PublicQiniuUploadManager.MSG_UPLOAD_DONE, 0, 0, videoId);
        return true;
    }

}
