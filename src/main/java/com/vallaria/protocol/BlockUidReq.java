package com.vallaria.protocol;

/**
 * Message type 84 of MessageCodec.decode. Nothing in the app reads or writes fields of its own, so
 * it carries just the Packet header.
 */
public class BlockUidReq extends Packet {

    public BlockUidReq() {
        // Must match case 84 in MessageCodec.decode.
        setType(84);
    }
}
