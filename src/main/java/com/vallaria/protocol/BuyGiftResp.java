package com.vallaria.protocol;

/**
 * Message type 43 of MessageCodec.decode. Nothing in the app reads or writes fields of its own, so
 * it carries just the Packet header.
 */
public class BuyGiftResp extends Packet {

    public BuyGiftResp() {
        // Must match case 43 in MessageCodec.decode.
        setType(43);
    }
}
