package com.vallaria.protocol;

/**
 * Message type 65 of MessageCodec.decode. Nothing in the app reads or writes fields of its own, so
 * it carries just the Packet header.
 */
public class CleanCalendar extends Packet {

    public CleanCalendar() {
        // Must match case 65 in MessageCodec.decode.
        setType(65);
    }
}
