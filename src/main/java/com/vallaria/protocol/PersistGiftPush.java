package com.vallaria.protocol;

/**
 * Message type 62 of MessageCodec.decode. Nothing in the app reads or writes fields of its own, so
 * it carries just the Packet header.
 */
public class PersistGiftPush extends Packet {

    public PersistGiftPush() {
        // Must match case 62 in MessageCodec.decode.
        setType(62);
    }
}
