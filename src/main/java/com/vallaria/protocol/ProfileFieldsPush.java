package com.vallaria.protocol;

/**
 * Message type 58 of MessageCodec.decode. Nothing in the app reads or writes fields of its own, so
 * it carries just the Packet header.
 */
public class ProfileFieldsPush extends Packet {

    public ProfileFieldsPush() {
        // Must match case 58 in MessageCodec.decode.
        setType(58);
    }
}
