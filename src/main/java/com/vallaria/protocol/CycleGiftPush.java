package com.vallaria.protocol;

/**
 * Message type 89 of MessageCodec.decode. Nothing in the app reads or writes fields of its own, so
 * it carries just the Packet header.
 */
public class CycleGiftPush extends Packet {

    public CycleGiftPush() {
        // Must match case 89 in MessageCodec.decode.
        setType(89);
    }
}
