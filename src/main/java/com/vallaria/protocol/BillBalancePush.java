package com.vallaria.protocol;

/**
 * Message type 42 of MessageCodec.decode. Nothing in the app reads or writes fields of its own, so
 * it carries just the Packet header.
 */
public class BillBalancePush extends Packet {

    public BillBalancePush() {
        // Must match case 42 in MessageCodec.decode.
        setType(42);
    }
}
