package com.vallaria.protocol;

/**
 * Message type 83 of MessageCodec.decode. Nothing in the app reads or writes fields of its own, so
 * it carries just the Packet header.
 */
public class CancelOrderReq extends Packet {

    public CancelOrderReq() {
        // Must match case 83 in MessageCodec.decode.
        setType(83);
    }
}
