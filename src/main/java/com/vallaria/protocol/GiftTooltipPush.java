package com.vallaria.protocol;

/**
 * Message type 76 of MessageCodec.decode. Nothing in the app reads or writes fields of its own, so
 * it carries just the Packet header.
 */
public class GiftTooltipPush extends Packet {

    public GiftTooltipPush() {
        // Must match case 76 in MessageCodec.decode.
        setType(76);
    }
}
