package com.vallaria.protocol;

/**
 * Message type 29 of MessageCodec.decode. Nothing in the app reads or writes fields of its own, so
 * it carries just the Packet header.
 */
public class BlackDelReq extends Packet {

    public BlackDelReq() {
        // Must match case 29 in MessageCodec.decode.
        setType(29);
    }
}
