package com.vallaria.yoyosang.common.jni;

/**
 * Converts protocol packets between the Java encoding (MessageCodec) and the bytes sent on the
 * wire. Stand-in: the conversion lived in the native library libyoyo, whose transform is not
 * known, so the bytes pass through unchanged.
 */
public class ProtobufJni {
    private static ProtobufJni instance;

    public static synchronized void init() {
        if (instance == null) {
            instance = new ProtobufJni();
        }
    }

    public static ProtobufJni getInstance() {
        init();
        return instance;
    }

    private ProtobufJni() {
    }

    /**
     * Returns null for null input, as the native call did for an empty packet.
     */
    public byte[] convertJavaBytesToRawBytes(byte[] javaBytes) {
        return javaBytes == null ? null : javaBytes.clone();
    }

    public byte[] convertRawBytesToJavaBytes(byte[] rawBytes) {
        return rawBytes == null ? null : rawBytes.clone();
    }
}
