package com.vallaria.protocol;

/**
 * Message type 1 of MessageCodec.decode. Nothing in the app reads or writes fields of its own, so
 * it carries just the Packet header.
 */
public class InnerHeartBeatS extends Packet {

    public InnerHeartBeatS() {
        // Must match case 1 in MessageCodec.decode.
        setType(1);
    }
}
