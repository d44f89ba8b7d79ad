package com.vallaria.protocol;

/**
 * Message type 60 of MessageCodec.decode. Nothing in the app reads or writes fields of its own, so
 * it carries just the Packet header.
 */
public class BillTopupResultPush extends Packet {

    public BillTopupResultPush() {
        // Must match case 60 in MessageCodec.decode.
        setType(60);
    }
}
