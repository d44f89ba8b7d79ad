package com.vallaria.protocol;

/**
 * Message type 45 of MessageCodec.decode. Nothing in the app reads or writes fields of its own, so
 * it carries just the Packet header.
 */
public class OrderStatusReq extends Packet {

    public OrderStatusReq() {
        // Must match case 45 in MessageCodec.decode.
        setType(45);
    }
}
