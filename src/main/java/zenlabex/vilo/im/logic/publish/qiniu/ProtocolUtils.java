/*
 * Shared helpers for the protocol wire format: a process-wide sequence counter, plus encode and
 * decode between packets and the native raw byte form. Both conversions log a failure and return
 * null instead of throwing ProtocolException, so callers must check the result.
 */
package zenlabex.vilo.im.logic.publish.qiniu;

import com.vallaria.protocol.MessageCodec;
import com.vallaria.protocol.Packet;
import com.vallaria.protocol.ProtocolException;
import com.vallaria.yoyosang.common.jni.ProtobufJni;

import re.vilo.framework.log.Logger2;

public class ProtocolUtils {
    public static final String TAG = ProtobufJni.class.getSimpleName();
    private static int sequence = 0;

    /**
     * Synchronized so that concurrent callers get distinct values. The first call returns 1, and
     * the int wraps to a negative value after Integer.MAX_VALUE.
     */
    public static synchronized int nextSequence() {
        return ++sequence;
    }

    public static byte[] encode(Packet packet) {
        // Overwrites the packet's client id before encoding, so every encoded packet carries
        // getClientId().
        packet.setClientId(getClientId());
        byte[] bytes = null;
        try {
            bytes = ProtobufJni.getInstance().convertJavaBytesToRawBytes(MessageCodec.encode(packet));
        } catch (ProtocolException e) {
            Logger2.error(TAG,"get bytes From protocol error " +e);
        }
        return bytes;
    }

    public static Packet decode(byte[] bytes) {
        Packet packet = null;
        byte[] javaBytes = ProtobufJni.getInstance().convertRawBytesToJavaBytes(bytes);
        if (javaBytes == null) {
            Logger2.error(TAG, "processReceivedMessages: the ProtobufJni.convertRawBytesToJavaBytes is null");
        } else {
            try {
                packet = MessageCodec.decode(javaBytes);
            } catch (ProtocolException e) {
                    Logger2.warning(TAG, "processReceivedMessages: Utils.readProtocol Exception " + e);
            }
        }
        return packet;
    }

    /**
     * Always 0, and the same value also feeds the checksum in GetCountryTask.buildRequest.
     */
    public static int getClientId() {
        return 0;
    }

}
