package com.vallaria.protocol;

/**
 * Message type 24 of MessageCodec.decode. Nothing in the app reads or writes fields of its own, so
 * it carries just the Packet header.
 */
public class ChatSetRead extends Packet {

    public ChatSetRead() {
        // Must match case 24 in MessageCodec.decode.
        setType(24);
    }
}
