package com.vallaria.protocol;

/**
 * Message type 78 of MessageCodec.decode. Nothing in the app reads or writes fields of its own, so
 * it carries just the Packet header.
 */
public class TitleProgressPush extends Packet {

    public TitleProgressPush() {
        // Must match case 78 in MessageCodec.decode.
        setType(78);
    }
}
