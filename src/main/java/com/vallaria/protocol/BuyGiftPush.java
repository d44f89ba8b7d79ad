package com.vallaria.protocol;

/**
 * Message type 44 of MessageCodec.decode. Nothing in the app reads or writes fields of its own, so
 * it carries just the Packet header.
 */
public class BuyGiftPush extends Packet {

    public BuyGiftPush() {
        // Must match case 44 in MessageCodec.decode.
        setType(44);
    }
}
