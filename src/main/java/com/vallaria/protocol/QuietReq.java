package com.vallaria.protocol;

/**
 * Message type 49 of MessageCodec.decode. Nothing in the app reads or writes fields of its own, so
 * it carries just the Packet header.
 */
public class QuietReq extends Packet {

    public QuietReq() {
        // Must match case 49 in MessageCodec.decode.
        setType(49);
    }
}
