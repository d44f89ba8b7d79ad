package com.vallaria.protocol;

/**
 * Message type 25 of MessageCodec.decode. Nothing in the app reads or writes fields of its own, so
 * it carries just the Packet header.
 */
public class ChatNewChatList extends Packet {

    public ChatNewChatList() {
        // Must match case 25 in MessageCodec.decode.
        setType(25);
    }
}
