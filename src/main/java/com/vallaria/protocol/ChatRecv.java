package com.vallaria.protocol;

/**
 * Message type 14 of MessageCodec.decode. Nothing in the app reads or writes fields of its own, so
 * it carries just the Packet header.
 */
public class ChatRecv extends Packet {

    public ChatRecv() {
        // Must match case 14 in MessageCodec.decode.
        setType(14);
    }
}
