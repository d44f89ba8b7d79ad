package com.vallaria.protocol;

/**
 * Message type 85 of MessageCodec.decode. Nothing in the app reads or writes fields of its own, so
 * it carries just the Packet header.
 */
public class DeleteFriendReq extends Packet {

    public DeleteFriendReq() {
        // Must match case 85 in MessageCodec.decode.
        setType(85);
    }
}
