package com.vallaria.protocol;

/**
 * Message type 71 of MessageCodec.decode. Nothing in the app reads or writes fields of its own, so
 * it carries just the Packet header.
 */
public class AutoSwitchReq extends Packet {

    public AutoSwitchReq() {
        // Must match case 71 in MessageCodec.decode.
        setType(71);
    }
}
