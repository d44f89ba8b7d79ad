package com.vallaria.protocol;

/**
 * Message type 51 of MessageCodec.decode. Nothing in the app reads or writes fields of its own, so
 * it carries just the Packet header.
 */
public class LocationResp extends Packet {

    public LocationResp() {
        // Must match case 51 in MessageCodec.decode.
        setType(51);
    }
}
