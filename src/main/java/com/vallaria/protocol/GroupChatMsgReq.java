package com.vallaria.protocol;

/**
 * Message type 86 of MessageCodec.decode. Nothing in the app reads or writes fields of its own, so
 * it carries just the Packet header.
 */
public class GroupChatMsgReq extends Packet {

    public GroupChatMsgReq() {
        // Must match case 86 in MessageCodec.decode.
        setType(86);
    }
}
