package com.vallaria.protocol;

/**
 * Message type 26 of MessageCodec.decode. Nothing in the app reads or writes fields of its own, so
 * it carries just the Packet header.
 */
public class ChatNewChatMsg extends Packet {

    public ChatNewChatMsg() {
        // Must match case 26 in MessageCodec.decode.
        setType(26);
    }
}
