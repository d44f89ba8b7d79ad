package com.vallaria.protocol;

/**
 * Message type 87 of MessageCodec.decode. Nothing in the app reads or writes fields of its own, so
 * it carries just the Packet header.
 */
public class HotTopicBtnPressed extends Packet {

    public HotTopicBtnPressed() {
        // Must match case 87 in MessageCodec.decode.
        setType(87);
    }
}
