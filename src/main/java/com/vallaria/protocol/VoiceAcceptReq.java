package com.vallaria.protocol;

/**
 * Message type 18 of MessageCodec.decode. Nothing in the app reads or writes fields of its own, so
 * it carries just the Packet header.
 */
public class VoiceAcceptReq extends Packet {

    public VoiceAcceptReq() {
        // Must match case 18 in MessageCodec.decode.
        setType(18);
    }
}
