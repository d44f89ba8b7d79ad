package com.vallaria.protocol;

/**
 * Message type 35 of MessageCodec.decode. Nothing in the app reads or writes fields of its own, so
 * it carries just the Packet header.
 */
public class SubAuth extends Packet {

    public SubAuth() {
        // Must match case 35 in MessageCodec.decode.
        setType(35);
    }
}
