package com.vallaria.protocol;

/**
 * Message type 23 of MessageCodec.decode. Nothing in the app reads or writes fields of its own, so
 * it carries just the Packet header.
 */
public class ChatHistoryPush extends Packet {

    public ChatHistoryPush() {
        // Must match case 23 in MessageCodec.decode.
        setType(23);
    }
}
