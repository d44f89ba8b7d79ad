package com.vallaria.protocol;

/**
 * Message type 56 of MessageCodec.decode. Nothing in the app reads or writes fields of its own, so
 * it carries just the Packet header.
 */
public class CalendarShowOnOff extends Packet {

    public CalendarShowOnOff() {
        // Must match case 56 in MessageCodec.decode.
        setType(56);
    }
}
