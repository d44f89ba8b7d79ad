package com.vallaria.protocol;

/**
 * Message type 69 of MessageCodec.decode. Nothing in the app reads or writes fields of its own, so
 * it carries just the Packet header.
 */
public class AcceptInviteReq extends Packet {

    public AcceptInviteReq() {
        // Must match case 69 in MessageCodec.decode.
        setType(69);
    }
}
