package com.vallaria.protocol;

/**
 * Message type 33 of MessageCodec.decode. Nothing in the app reads or writes fields of its own, so
 * it carries just the Packet header.
 */
public class BillPush extends Packet {

    public BillPush() {
        // Must match case 33 in MessageCodec.decode.
        setType(33);
    }
}
