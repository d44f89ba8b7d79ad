package com.vallaria.protocol;

/**
 * Message type 53 of MessageCodec.decode. Nothing in the app reads or writes fields of its own, so
 * it carries just the Packet header.
 */
public class BillingStartStopPush extends Packet {

    public BillingStartStopPush() {
        // Must match case 53 in MessageCodec.decode.
        setType(53);
    }
}
