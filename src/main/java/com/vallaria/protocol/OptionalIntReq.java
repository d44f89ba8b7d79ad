package com.vallaria.protocol;

/**
 * Message type 40 of MessageCodec.decode. Nothing in the app reads or writes fields of its own, so
 * it carries just the Packet header.
 */
public class OptionalIntReq extends Packet {

    public OptionalIntReq() {
        // Must match case 40 in MessageCodec.decode.
        setType(40);
    }
}
