package com.vallaria.protocol;

/**
 * Message type 5 of MessageCodec.decode. Nothing in the app reads or writes fields of its own, so
 * it carries just the Packet header.
 */
public class AuthResultS extends Packet {

    public AuthResultS() {
        // Must match case 5 in MessageCodec.decode.
        setType(5);
    }
}
