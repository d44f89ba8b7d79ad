package com.vallaria.protocol;

/**
 * Message type 27 of MessageCodec.decode. Nothing in the app reads or writes fields of its own, so
 * it carries just the Packet header.
 */
public class BlackListHistoryPush extends Packet {

    public BlackListHistoryPush() {
        // Must match case 27 in MessageCodec.decode.
        setType(27);
    }
}
