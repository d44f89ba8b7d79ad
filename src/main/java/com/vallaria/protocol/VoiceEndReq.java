package com.vallaria.protocol;

/**
 * Message type 19 of MessageCodec.decode. Nothing in the app reads or writes fields of its own, so
 * it carries just the Packet header.
 */
public class VoiceEndReq extends Packet {

    public VoiceEndReq() {
        // Must match case 19 in MessageCodec.decode.
        setType(19);
    }
}
