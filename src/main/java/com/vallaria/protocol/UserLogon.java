package com.vallaria.protocol;

/**
 * Message type 9 of MessageCodec.decode. Nothing in the app reads or writes fields of its own, so
 * it carries just the Packet header.
 */
public class UserLogon extends Packet {

    public UserLogon() {
        // Must match case 9 in MessageCodec.decode.
        setType(9);
    }
}
