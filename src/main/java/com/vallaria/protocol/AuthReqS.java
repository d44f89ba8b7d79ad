package com.vallaria.protocol;

/**
 * Message type 0 of MessageCodec.decode. Nothing in the app reads or writes fields of its own, so
 * it carries just the Packet header.
 */
public class AuthReqS extends Packet {

    public AuthReqS() {
        // Must match case 0 in MessageCodec.decode.
        setType(0);
    }
}
