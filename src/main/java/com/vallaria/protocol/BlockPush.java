package com.vallaria.protocol;

/**
 * Message type 47 of MessageCodec.decode. Nothing in the app reads or writes fields of its own, so
 * it carries just the Packet header.
 */
public class BlockPush extends Packet {

    public BlockPush() {
        // Must match case 47 in MessageCodec.decode.
        setType(47);
    }
}
