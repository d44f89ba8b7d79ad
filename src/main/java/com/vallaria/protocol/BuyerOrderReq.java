package com.vallaria.protocol;

/**
 * Message type 79 of MessageCodec.decode. Nothing in the app reads or writes fields of its own, so
 * it carries just the Packet header.
 */
public class BuyerOrderReq extends Packet {

    public BuyerOrderReq() {
        // Must match case 79 in MessageCodec.decode.
        setType(79);
    }
}
