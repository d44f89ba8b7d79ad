package com.vallaria.protocol;

/**
 * Message type 54 of MessageCodec.decode. Nothing in the app reads or writes fields of its own, so
 * it carries just the Packet header.
 */
public class BlockHistory extends Packet {

    public BlockHistory() {
        // Must match case 54 in MessageCodec.decode.
        setType(54);
    }
}
