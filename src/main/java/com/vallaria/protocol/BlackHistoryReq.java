package com.vallaria.protocol;

/**
 * Message type 30 of MessageCodec.decode. Nothing in the app reads or writes fields of its own, so
 * it carries just the Packet header.
 */
public class BlackHistoryReq extends Packet {

    public BlackHistoryReq() {
        // Must match case 30 in MessageCodec.decode.
        setType(30);
    }
}
