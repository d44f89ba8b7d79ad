package com.vallaria.protocol;

/**
 * Raised by readFields and writeFields when a required field is missing, through
 * BaseStruct.throwMissingField, whose message names the method and the field.
 */
public class _Exception extends ProtocolException {

    public _Exception(String message) {
        super(message);
    }
}
