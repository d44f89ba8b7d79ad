package com.vallaria.protocol;

/**
 * Message type 64 of MessageCodec.decode. Nothing in the app reads or writes fields of its own, so
 * it carries just the Packet header.
 */
public class ToggleVipReq extends Packet {

    public ToggleVipReq() {
        // Must match case 64 in MessageCodec.decode.
        setType(64);
    }
}
