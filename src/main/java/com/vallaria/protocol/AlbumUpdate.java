package com.vallaria.protocol;

/**
 * Message type 50 of MessageCodec.decode. Nothing in the app reads or writes fields of its own, so
 * it carries just the Packet header.
 */
public class AlbumUpdate extends Packet {

    public AlbumUpdate() {
        // Must match case 50 in MessageCodec.decode.
        setType(50);
    }
}
