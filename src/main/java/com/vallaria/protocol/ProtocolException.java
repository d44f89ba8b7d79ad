package com.vallaria.protocol;

/**
 * Checked failure of the wire protocol. Callers such as ProtocolUtils catch this type around
 * MessageCodec.encode and decode, which throw the subclass _Exception.
 */
public class ProtocolException extends Exception {

    public ProtocolException(String message) {
        super(message);
    }
}
