package com.vallaria.protocol;

/**
 * Message type 66 of MessageCodec.decode. Nothing in the app reads or writes fields of its own, so
 * it carries just the Packet header.
 */
public class WithdrawCheckMobileResp extends Packet {

    public WithdrawCheckMobileResp() {
        // Must match case 66 in MessageCodec.decode.
        setType(66);
    }
}
