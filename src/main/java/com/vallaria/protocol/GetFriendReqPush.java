package com.vallaria.protocol;

/**
 * Message type 82 of MessageCodec.decode. Nothing in the app reads or writes fields of its own, so
 * it carries just the Packet header.
 */
public class GetFriendReqPush extends Packet {

    public GetFriendReqPush() {
        // Must match case 82 in MessageCodec.decode.
        setType(82);
    }
}
