package com.vallaria.protocol;

/**
 * Message type 80 of MessageCodec.decode. Nothing in the app reads or writes fields of its own, so
 * it carries just the Packet header.
 */
public class VoiceRemain extends Packet {

    public VoiceRemain() {
        // Must match case 80 in MessageCodec.decode.
        setType(80);
    }
}
