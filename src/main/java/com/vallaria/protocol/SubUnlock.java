package com.vallaria.protocol;

/**
 * Message type 11 of MessageCodec.decode. Nothing in the app reads or writes fields of its own, so
 * it carries just the Packet header.
 */
public class SubUnlock extends Packet {

    public SubUnlock() {
        // Must match case 11 in MessageCodec.decode.
        setType(11);
    }
}
