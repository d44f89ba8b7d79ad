package com.vallaria.protocol;

/**
 * Message type 75 of MessageCodec.decode. Nothing in the app reads or writes fields of its own, so
 * it carries just the Packet header.
 */
public class CheckNewVoiceReq extends Packet {

    public CheckNewVoiceReq() {
        // Must match case 75 in MessageCodec.decode.
        setType(75);
    }
}
