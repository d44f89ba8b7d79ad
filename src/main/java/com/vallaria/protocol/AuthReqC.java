package com.vallaria.protocol;

/**
 * Message type 3 of MessageCodec.decode. Nothing in the app reads or writes fields of its own, so
 * it carries just the Packet header.
 */
public class AuthReqC extends Packet {

    public AuthReqC() {
        // Must match case 3 in MessageCodec.decode.
        setType(3);
    }
}
