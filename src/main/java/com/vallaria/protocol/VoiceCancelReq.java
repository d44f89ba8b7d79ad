package com.vallaria.protocol;

/**
 * Message type 21 of MessageCodec.decode. Nothing in the app reads or writes fields of its own, so
 * it carries just the Packet header.
 */
public class VoiceCancelReq extends Packet {

    public VoiceCancelReq() {
        // Must match case 21 in MessageCodec.decode.
        setType(21);
    }
}
