package com.vallaria.protocol;

/**
 * Message type 92 of MessageCodec.decode. Nothing in the app reads or writes fields of its own, so
 * it carries just the Packet header.
 */
public class BlockUidHistoryReq extends Packet {

    public BlockUidHistoryReq() {
        // Must match case 92 in MessageCodec.decode.
        setType(92);
    }
}
