package com.vallaria.protocol;

/**
 * Message type 72 of MessageCodec.decode. Nothing in the app reads or writes fields of its own, so
 * it carries just the Packet header.
 */
public class TotalTimeGiftPush extends Packet {

    public TotalTimeGiftPush() {
        // Must match case 72 in MessageCodec.decode.
        setType(72);
    }
}
