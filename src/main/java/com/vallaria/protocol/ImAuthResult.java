package com.vallaria.protocol;

/**
 * Message type 8 of MessageCodec.decode. Nothing in the app reads or writes fields of its own, so
 * it carries just the Packet header.
 */
public class ImAuthResult extends Packet {

    public ImAuthResult() {
        // Must match case 8 in MessageCodec.decode.
        setType(8);
    }
}
