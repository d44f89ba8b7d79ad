package com.vallaria.protocol;

/**
 * Message type 90 of MessageCodec.decode. Nothing in the app reads or writes fields of its own, so
 * it carries just the Packet header.
 */
public class FriendListPreferenceUpdate extends Packet {

    public FriendListPreferenceUpdate() {
        // Must match case 90 in MessageCodec.decode.
        setType(90);
    }
}
