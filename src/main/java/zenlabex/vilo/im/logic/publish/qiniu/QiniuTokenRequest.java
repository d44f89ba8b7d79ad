/*
 * Builds and sends the request for an upload token and turns the reply into a BaseAckWrap with an
 * error code and description. buildRequest must run before requestUploadToken, because it fills in
 * the sequence, client id and inner request that requestUploadToken encodes. The inner request
 * carries a timestamp, a time-seeded nonce, the device id and the app version. It also carries a
 * checksum computed natively over the client id, sequence, timestamp, nonce and a key from
 * YoYoStatisticsCore. The encoded request is posted to QiniuServerHelper.serverUrl.
 */
package zenlabex.vilo.im.logic.publish.qiniu;

import com.vallaria.protocol.GetQiniuUploadTokenAck;
import com.vallaria.protocol.GetQiniuUploadTokenReq;
import com.vallaria.protocol.ZenlabexGetQiniuUploadTokenReq;
import com.vallaria.yoyosang.common.jni.KernelJni;

import java.util.Random;

import caldaren.vilo.im.util.CommonUtil;
import zenlabex.vilo.im.config.ServerConfig;
import zenlabex.vilo.im.statistics.yoyo.YoYoStatisticsCore;
import re.vilo.framework.log.Logger2;
import re.vilo.framework.network.http.NgsHttpRunner;

/**
 * 请求七牛TOKEN
 */
public class QiniuTokenRequest<T extends GetQiniuUploadTokenAck> {

    private final long timeout;
    final QiniuServerHelper serverHelper;
    ZenlabexGetQiniuUploadTokenReq request;
    private String logTag;

    public QiniuTokenRequest(QiniuServerHelper serverHelper) {
        this.serverHelper = serverHelper;
        this.logTag = this.getClass().getSimpleName();
        // Passed unchanged to NgsHttpRunner.request as its timeout argument.
        this.timeout = -1L;
        this.request = new ZenlabexGetQiniuUploadTokenReq();
    }

    public void buildRequest() {
        int sequence = ProtocolUtils.nextSequence();

        GetQiniuUploadTokenReq proto = new GetQiniuUploadTokenReq();
        // Seconds since the epoch, cast to int.
        proto.setTimestamp((int) (System.currentTimeMillis() / 1000));
        proto.setNonce(new Random(System.currentTimeMillis()).nextInt());
        proto.setDeviceId(CommonUtil.getDeviceId());
        proto.setVersion("android." + ServerConfig.version);

        // Reads the timestamp and nonce back from proto, so both must be set before this call. The
        // checksum is set last and shares the sequence placed on the outer request.
        int checksum = KernelJni.getInstance().computeCheckSum(
                ProtocolUtils.getClientId(), sequence,
                proto.getTimestamp(), proto.getNonce(), YoYoStatisticsCore.fetchRcKey().getBytes());

        proto.setChecksum(checksum);

        request.setSequence(sequence);
        request.setClientId(ProtocolUtils.getClientId());
        request.setRequest(proto);
    }

    private void logResult(BaseAckWrap<T> wrapper) {
        if (wrapper.isAvailable()) {
            Logger2.verbose(logTag, "vid = " + wrapper.ack.getVid() + " token received");
        } else {
            wrapper.getErrorCode();
            Logger2.warning(logTag, " result error: "
                    + wrapper.getErrorCode() + " desc: "
                    + wrapper.getErrorDescription());
        }
    }

    public BaseAckWrap<T> requestUploadToken() {
        // A single-element list holding the gateway URL picked by the debug flag.
        String[] serverUrl = new String[] {
                QiniuServerHelper.serverUrl
        };

        NgsHttpRunner<T> runner = new NgsHttpRunner<T>();
        BaseAckWrap<T> wrap = (BaseAckWrap<T>) runner.request(serverUrl, ProtocolUtils.encode(request),
                new BaseAckWrap<T>().setType("ZenlabexGetQiniuUploadTokenReq"), timeout);

        // When the ack carries a result, that result becomes the error code, except 0, which is
        // replaced by 50000. Results 1 to 3 and any other value each get a description naming the
        // failure; for example, result 3 leaves error code 3 with a checksum-error description.
        // With no ack or no result field, the wrapper keeps whatever the runner set.
        if (wrap.ack != null) {
            if (wrap.ack.hasResult()) {
                wrap.setErrorCode(wrap.ack.getResult());
                switch (wrap.ack.getResult()) {
                    case 0:
                        wrap.setErrorCode(50000);
                        break;
                    case 1:
                        wrap.setErrorDescription(logTag
                                + " result: GetQiniuUploadTokenAck unknown error");
                        break;
                    case 2:
                        wrap.setErrorDescription(logTag
                                + " result: GetQiniuUploadTokenAck server error");
                        break;
                    case 3:
                        wrap.setErrorDescription(logTag
                                + " result: GetQiniuUploadTokenAck checksum error");
                        break;
                    default:
                        wrap.setErrorDescription(logTag
                                + " result: GetQiniuUploadTokenAck other error");
                        break;
                }
            }
        }
        // Logs the vid on success, otherwise the code and description; the wrapper is returned
        // either way.
        logResult(wrap);
        return wrap;
    }
}
