package com.vallaria.protocol;

/**
 * Message type 68 of MessageCodec.decode. Nothing in the app reads or writes fields of its own, so
 * it carries just the Packet header.
 */
public class SubAuthFlash extends Packet {

    public SubAuthFlash() {
        // Must match case 68 in MessageCodec.decode.
        setType(68);
    }
}
