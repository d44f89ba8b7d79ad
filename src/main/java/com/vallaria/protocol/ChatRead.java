package com.vallaria.protocol;

/**
 * Message type 15 of MessageCodec.decode. Nothing in the app reads or writes fields of its own, so
 * it carries just the Packet header.
 */
public class ChatRead extends Packet {

    public ChatRead() {
        // Must match case 15 in MessageCodec.decode.
        setType(15);
    }
}
