package com.vallaria.protocol;

/**
 * Message type 36 of MessageCodec.decode. Nothing in the app reads or writes fields of its own, so
 * it carries just the Packet header.
 */
public class GiftOrderNoReq extends Packet {

    public GiftOrderNoReq() {
        // Must match case 36 in MessageCodec.decode.
        setType(36);
    }
}
