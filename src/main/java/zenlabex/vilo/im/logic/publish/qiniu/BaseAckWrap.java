/*
 * Wraps a decoded protocol packet as a typed ack and records the parse outcome in the inherited
 * error fields.
 */
package zenlabex.vilo.im.logic.publish.qiniu;

import com.vallaria.protocol.Packet;

import re.vilo.framework.log.Logger2;
import re.vilo.framework.network.ParentPBObject;

public class BaseAckWrap<T extends Packet> extends ParentPBObject {
    public String TAG = "BaseAckWrap";
    public T ack = null;

    public String mType;

    @Override
    public String getKey() {
        // setType must run first, because until then the string concatenation ends the key in
        // "null".
        return "re.vilo.im.logic.model.protocol.base.BaseAckWrap_" + mType;
    }

    public BaseAckWrap setType(String reqType) {
        mType = reqType;
        return this;
    }

    @Override
    public void parse(String uri) {
        try {
            Packet packet = ProtocolUtils.decode(getBytes(uri));
            // Message type 73 is reported as an invalid type and leaves ack null. A null packet
            // sets no error fields at all.
            if (null != packet && 73 == packet.getMsgType()) {
                setErrorCode(-908);
                setErrorDescription("ERROR_UNKNOWN_ERROR, Protocol.Type.MsgType_Invalid");
                Logger2.error(TAG, "Protocol.Type.MsgType_Invalid");
            } else if (null != packet) {
                // This is an unchecked cast, so a packet of the wrong class only fails where the
                // caller uses ack as T. The code 50001 together with "PARSE_OK" records a good
                // parse.
                ack = (T) packet;
                setErrorCode(50001);
                setErrorDescription("PARSE_OK");
            }
        } catch (Exception e) {
            setErrorCode(-908);
            setErrorDescription("parse, ERROR_UNKNOWN_ERROR");
            Logger2.logWithThrowable(TAG, getErrorDescription(), e);
        }
    }
}
