/*
 * Asks the server named by QiniuServerHelper.serverUrl for the caller's country. buildRequest()
 * fills the request with a fresh sequence number and a header carrying the time, nonce, country
 * and version, plus a native checksum over those values. getCountry() then sends the request, maps
 * the ack's result code into the wrapper and logs the outcome. buildRequest must run before
 * getCountry, since the constructor leaves the request without a header or a sequence number.
 */
package zenlabex.vilo.im.logic.publish.qiniu;

import caldaren.vilo.im.util.CommonUtil;

import com.vallaria.protocol.ZenlabexGetCountryAck;
import com.vallaria.protocol.ZenlabexGetCountryReq;
import com.vallaria.protocol.ZenlabexReqHeader;
import com.vallaria.yoyosang.common.jni.KernelJni;

import java.util.Random;

import zenlabex.vilo.im.config.ServerConfig;
import zenlabex.vilo.im.statistics.yoyo.YoYoStatisticsCore;

import re.vilo.framework.log.Logger2;
import re.vilo.framework.network.http.PbHttpClient;

/**
 * Builds and sends a signed ZenlabexGetCountry request, then maps the ack's result code into the
 * wrapper's error fields.
 */
public class GetCountryTask<T extends ZenlabexGetCountryAck> {
    ZenlabexGetCountryReq request;

    private String tag = getClass().getSimpleName();
    /**
     * One day in milliseconds: 1000*60*60*24 = 86,400,000. This fits in an int before the value is
     * widened to long.
     */
    private final long timeoutMillis = 1000 * 60 * 60 * 24 * 1L;

    public GetCountryTask() {
        request = new ZenlabexGetCountryReq();
    }

    public void buildRequest() {
        int seqId = ProtocolUtils.nextSequence();

        ZenlabexReqHeader reqHeader = new ZenlabexReqHeader();
        // Seconds since the epoch, truncated to int.
        reqHeader.setTimestamp((int) (System.currentTimeMillis() / 1000));
        reqHeader.setNonce((new Random(System.currentTimeMillis())).nextInt());
        reqHeader.setCountry(caldaren.vilo.core.app.AppConfig.getCountry());
        reqHeader.setVersion("android." + ServerConfig.version);
        //checkSum
        int checkSum = KernelJni.getInstance().computeCheckSum(ProtocolUtils.getClientId(),
                seqId, reqHeader.getTimestamp(), reqHeader.getNonce(),
                YoYoStatisticsCore.fetchRcKey().getBytes());
        // The checksum covers the client id, sequence, timestamp and nonce together with the rc
        // key bytes, so none of these header fields may change after this point.
        reqHeader.setCheckSum(checkSum);

        request.setSeq(seqId);
        request.setClientId(ProtocolUtils.getClientId());
        request.setHeader(reqHeader);
    }

    /**
     * Only writes a log entry: the code and description for an unavailable result, otherwise the
     * ack's code and name.
     */
    private void handleResult(BaseAckWrap<T> rs) {
        if (!rs.isAvailable()) {
            rs.getErrorCode();
            Logger2.warning(tag, " result error: " + rs.getErrorCode() + " desc: " + rs.getErrorDescription());
        } else {
            Logger2.verbose(tag, "code = " + rs.ack.getCode() + " name = " + rs.ack.getName());
        }
    }

    public BaseAckWrap<T> getCountry() {
        BaseAckWrap<T> rs = null;
        String url = QiniuServerHelper.serverUrl;

        // The response is parsed into a BaseAckWrap with type "ZenlabexGetCountry", and the raw
        // cast gives it the caller's T.
        rs = (BaseAckWrap) new PbHttpClient().request(new String[]{url}, ProtocolUtils.encode(request),
                new BaseAckWrap().setType("ZenlabexGetCountry"), timeoutMillis);

        // With no ack, or an ack that has no result, the error fields keep whatever the parse set.
        if (null != rs.ack) {
            if (((ZenlabexGetCountryAck) rs.ack).hasResult()) {
                int errorCode = ((ZenlabexGetCountryAck) rs.ack).getResult();
                // The raw result is stored first. It stays in place for codes 1, 2, 3 and any
                // other code, which only add a description, while result 0 is replaced by 50000.
                // For example, result 2 leaves error code 2 with a "server error" description.
                rs.setErrorCode(errorCode);
                switch (errorCode) {
                    case 0:
                        rs.setErrorCode(50000);
                        break;
                    case 1:
                        rs.setErrorDescription(tag + " result: " + "ZenlabexGetCountryAck" + " checksum error");
                        break;
                    case 2:
                        rs.setErrorDescription(tag + " result: " + "ZenlabexGetCountryAck" + " server error");
                        break;
                    case 3:
                        rs.setErrorDescription(tag + " result: " + "ZenlabexGetCountryAck" + " unknown error");
                        break;
                    default:
                        rs.setErrorDescription(tag + " result: " + "ZenlabexGetCountryAck" + " other error");
                }
            }
        }

        handleResult(rs);
        return rs;
    }

}
