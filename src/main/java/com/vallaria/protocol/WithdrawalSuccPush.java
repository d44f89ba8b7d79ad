package com.vallaria.protocol;

/**
 * Message type 95 of MessageCodec.decode. Nothing in the app reads or writes fields of its own, so
 * it carries just the Packet header.
 */
public class WithdrawalSuccPush extends Packet {

    public WithdrawalSuccPush() {
        // Must match case 95 in MessageCodec.decode.
        setType(95);
    }
}
