package com.vallaria.protocol;

/**
 * Message type 34 of MessageCodec.decode. Nothing in the app reads or writes fields of its own, so
 * it carries just the Packet header.
 */
public class ListGiftReq extends Packet {

    public ListGiftReq() {
        // Must match case 34 in MessageCodec.decode.
        setType(34);
    }
}
