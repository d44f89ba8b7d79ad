package com.vallaria.protocol;

/**
 * Message type 38 of MessageCodec.decode. Nothing in the app reads or writes fields of its own, so
 * it carries just the Packet header.
 */
public class ImEcho extends Packet {

    public ImEcho() {
        // Must match case 38 in MessageCodec.decode.
        setType(38);
    }
}
