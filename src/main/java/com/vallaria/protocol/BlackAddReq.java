package com.vallaria.protocol;

/**
 * Message type 28 of MessageCodec.decode. Nothing in the app reads or writes fields of its own, so
 * it carries just the Packet header.
 */
public class BlackAddReq extends Packet {

    public BlackAddReq() {
        // Must match case 28 in MessageCodec.decode.
        setType(28);
    }
}
