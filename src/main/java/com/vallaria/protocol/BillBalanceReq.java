package com.vallaria.protocol;

/**
 * Message type 41 of MessageCodec.decode. Nothing in the app reads or writes fields of its own, so
 * it carries just the Packet header.
 */
public class BillBalanceReq extends Packet {

    public BillBalanceReq() {
        // Must match case 41 in MessageCodec.decode.
        setType(41);
    }
}
