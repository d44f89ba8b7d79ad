package com.vallaria.protocol;

/**
 * Message type 94 of MessageCodec.decode. Nothing in the app reads or writes fields of its own, so
 * it carries just the Packet header.
 */
public class YoyoGlobalPopupPush extends Packet {

    public YoyoGlobalPopupPush() {
        // Must match case 94 in MessageCodec.decode.
        setType(94);
    }
}
