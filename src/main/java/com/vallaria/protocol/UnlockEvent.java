package com.vallaria.protocol;

/**
 * Message type 2 of MessageCodec.decode. Nothing in the app reads or writes fields of its own, so
 * it carries just the Packet header.
 */
public class UnlockEvent extends Packet {

    public UnlockEvent() {
        // Must match case 2 in MessageCodec.decode.
        setType(2);
    }
}
