package com.vallaria.protocol;

/**
 * Message type 77 of MessageCodec.decode. Nothing in the app reads or writes fields of its own, so
 * it carries just the Packet header.
 */
public class UpdateWithdrawnOrFiled extends Packet {

    public UpdateWithdrawnOrFiled() {
        // Must match case 77 in MessageCodec.decode.
        setType(77);
    }
}
