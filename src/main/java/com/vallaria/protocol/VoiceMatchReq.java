package com.vallaria.protocol;

/**
 * Message type 17 of MessageCodec.decode. Nothing in the app reads or writes fields of its own, so
 * it carries just the Packet header.
 */
public class VoiceMatchReq extends Packet {

    public VoiceMatchReq() {
        // Must match case 17 in MessageCodec.decode.
        setType(17);
    }
}
