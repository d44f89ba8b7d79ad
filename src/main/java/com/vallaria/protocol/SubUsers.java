package com.vallaria.protocol;

/**
 * Message type 10 of MessageCodec.decode. Nothing in the app reads or writes fields of its own, so
 * it carries just the Packet header.
 */
public class SubUsers extends Packet {

    public SubUsers() {
        // Must match case 10 in MessageCodec.decode.
        setType(10);
    }
}
