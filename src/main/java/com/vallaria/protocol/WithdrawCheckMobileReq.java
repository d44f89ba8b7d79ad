package com.vallaria.protocol;

/**
 * Message type 61 of MessageCodec.decode. Nothing in the app reads or writes fields of its own, so
 * it carries just the Packet header.
 */
public class WithdrawCheckMobileReq extends Packet {

    public WithdrawCheckMobileReq() {
        // Must match case 61 in MessageCodec.decode.
        setType(61);
    }
}
