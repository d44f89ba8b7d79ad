package com.vallaria.protocol;

/**
 * Message type 20 of MessageCodec.decode. Nothing in the app reads or writes fields of its own, so
 * it carries just the Packet header.
 */
public class VoiceCancelPush extends Packet {

    public VoiceCancelPush() {
        // Must match case 20 in MessageCodec.decode.
        setType(20);
    }
}
