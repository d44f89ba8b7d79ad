package com.vallaria.protocol;

/**
 * Message type 13 of MessageCodec.decode. Nothing in the app reads or writes fields of its own, so
 * it carries just the Packet header.
 */
public class ChatResp extends Packet {

    public ChatResp() {
        // Must match case 13 in MessageCodec.decode.
        setType(13);
    }
}
