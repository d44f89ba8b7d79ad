package com.vallaria.protocol;

/**
 * Message type 88 of MessageCodec.decode. Nothing in the app reads or writes fields of its own, so
 * it carries just the Packet header.
 */
public class ShowActivity extends Packet {

    public ShowActivity() {
        // Must match case 88 in MessageCodec.decode.
        setType(88);
    }
}
