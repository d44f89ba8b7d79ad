package com.vallaria.protocol;

/**
 * Message type 31 of MessageCodec.decode. Nothing in the app reads or writes fields of its own, so
 * it carries just the Packet header.
 */
public class UserOp extends Packet {

    public UserOp() {
        // Must match case 31 in MessageCodec.decode.
        setType(31);
    }
}
