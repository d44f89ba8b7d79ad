package com.vallaria.protocol;

/**
 * Message type 6 of MessageCodec.decode. Nothing in the app reads or writes fields of its own, so
 * it carries just the Packet header.
 */
public class AuthReqUidS extends Packet {

    public AuthReqUidS() {
        // Must match case 6 in MessageCodec.decode.
        setType(6);
    }
}
