package com.vallaria.protocol;

/**
 * Message type 93 of MessageCodec.decode. Nothing in the app reads or writes fields of its own, so
 * it carries just the Packet header.
 */
public class MineSquareOrderPush extends Packet {

    public MineSquareOrderPush() {
        // Must match case 93 in MessageCodec.decode.
        setType(93);
    }
}
