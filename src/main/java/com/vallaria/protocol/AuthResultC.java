package com.vallaria.protocol;

/**
 * Message type 4 of MessageCodec.decode. Nothing in the app reads or writes fields of its own, so
 * it carries just the Packet header.
 */
public class AuthResultC extends Packet {

    public AuthResultC() {
        // Must match case 4 in MessageCodec.decode.
        setType(4);
    }
}
