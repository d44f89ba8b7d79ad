package com.vallaria.protocol;

/**
 * Message type 70 of MessageCodec.decode. Nothing in the app reads or writes fields of its own, so
 * it carries just the Packet header.
 */
public class NewFriendInvitePush extends Packet {

    public NewFriendInvitePush() {
        // Must match case 70 in MessageCodec.decode.
        setType(70);
    }
}
