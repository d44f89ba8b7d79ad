package com.vallaria.protocol;

/**
 * Message type 32 of MessageCodec.decode. Nothing in the app reads or writes fields of its own, so
 * it carries just the Packet header.
 */
public class BillReq extends Packet {

    public BillReq() {
        // Must match case 32 in MessageCodec.decode.
        setType(32);
    }
}
