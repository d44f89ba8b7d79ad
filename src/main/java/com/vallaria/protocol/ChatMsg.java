package com.vallaria.protocol;

/**
 * Message type 12 of MessageCodec.decode. Nothing in the app reads or writes fields of its own, so
 * it carries just the Packet header.
 */
public class ChatMsg extends Packet {

    public ChatMsg() {
        // Must match case 12 in MessageCodec.decode.
        setType(12);
    }
}
