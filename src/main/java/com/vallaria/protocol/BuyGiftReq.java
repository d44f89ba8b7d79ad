package com.vallaria.protocol;

/**
 * Message type 37 of MessageCodec.decode. Nothing in the app reads or writes fields of its own, so
 * it carries just the Packet header.
 */
public class BuyGiftReq extends Packet {

    public BuyGiftReq() {
        // Must match case 37 in MessageCodec.decode.
        setType(37);
    }
}
