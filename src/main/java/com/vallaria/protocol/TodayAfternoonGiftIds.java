package com.vallaria.protocol;

/**
 * Message type 63 of MessageCodec.decode. Nothing in the app reads or writes fields of its own, so
 * it carries just the Packet header.
 */
public class TodayAfternoonGiftIds extends Packet {

    public TodayAfternoonGiftIds() {
        // Must match case 63 in MessageCodec.decode.
        setType(63);
    }
}
