package com.vallaria.protocol;

/**
 * Message type 48 of MessageCodec.decode. Nothing in the app reads or writes fields of its own, so
 * it carries just the Packet header.
 */
public class VoiceMatchingNotice extends Packet {

    public VoiceMatchingNotice() {
        // Must match case 48 in MessageCodec.decode.
        setType(48);
    }
}
