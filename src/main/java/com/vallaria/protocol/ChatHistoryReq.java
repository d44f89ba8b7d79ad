package com.vallaria.protocol;

/**
 * Message type 22 of MessageCodec.decode. Nothing in the app reads or writes fields of its own, so
 * it carries just the Packet header.
 */
public class ChatHistoryReq extends Packet {

    public ChatHistoryReq() {
        // Must match case 22 in MessageCodec.decode.
        setType(22);
    }
}
