package com.vallaria.protocol;

/**
 * Message type 52 of MessageCodec.decode. Nothing in the app reads or writes fields of its own, so
 * it carries just the Packet header.
 */
public class CalendarSlotPush extends Packet {

    public CalendarSlotPush() {
        // Must match case 52 in MessageCodec.decode.
        setType(52);
    }
}
