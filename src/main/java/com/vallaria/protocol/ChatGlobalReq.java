package com.vallaria.protocol;

/**
 * Message type 74 of MessageCodec.decode. Nothing in the app reads or writes fields of its own, so
 * it carries just the Packet header.
 */
public class ChatGlobalReq extends Packet {

    public ChatGlobalReq() {
        // Must match case 74 in MessageCodec.decode.
        setType(74);
    }
}
