package com.vallaria.protocol;

/**
 * Message type 55 of MessageCodec.decode. Nothing in the app reads or writes fields of its own, so
 * it carries just the Packet header.
 */
public class VoiceStartNotify extends Packet {

    public VoiceStartNotify() {
        // Must match case 55 in MessageCodec.decode.
        setType(55);
    }
}
