package com.vallaria.protocol;

/**
 * Message type 81 of MessageCodec.decode. Nothing in the app reads or writes fields of its own, so
 * it carries just the Packet header.
 */
public class BlockUidPush extends Packet {

    public BlockUidPush() {
        // Must match case 81 in MessageCodec.decode.
        setType(81);
    }
}
