/*
 * serialize writes the object with ObjectOutputStream and letter-encodes the bytes through
 * encodeBytes. deserialize reverses this through decodeBytes and ObjectInputStream, turning any
 * decoding or class failure into null.
 */
package com.vallaria.common.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Stores Serializable objects as text: Java serialization, each byte written as two letters
 * 'a'..'p' (high nibble first). Failures give "" when serializing and null when deserializing.
 */
public class ObjectSerializer {

    protected ObjectSerializer() {
    }

    public static String serialize(Object obj) {
        if (obj == null) {
            return "";
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(obj);
            // Closing flushes the stream's buffered data, so toByteArray must come after it.
            out.close();
            return encodeBytes(bytes.toByteArray());
        } catch (IOException e) {
            return "";
        }
    }

    public static Object deserialize(String text) {
        if (text == null || text.length() == 0) {
            return null;
        }
        // Surrounding whitespace, such as a trailing newline in a stored value, is dropped before
        // decoding.
        return deserialize(text.trim().getBytes());
    }

    /**
     * Takes the text form as bytes, as read from a file.
     */
    public static Object deserialize(byte[] text) {
        // An odd length is rejected at once, since every byte takes exactly two letters.
        if (text == null || text.length == 0 || text.length % 2 != 0) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(decodeBytes(text)));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (IOException | ClassNotFoundException | IllegalArgumentException e) {
            return null;
        }
    }

    static String encodeBytes(byte[] bytes) {
        StringBuilder text = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The & 0xF after the shift drops the sign bits, so byte 0x3C gives "dm" and byte -1
            // (0xFF) gives "pp".
            text.append((char) (((b >> 4) & 0xF) + 'a'));
            text.append((char) ((b & 0xF) + 'a'));
        }
        return text.toString();
    }

    static byte[] decodeBytes(byte[] text) {
        byte[] bytes = new byte[text.length / 2];
        for (int i = 0; i < bytes.length; i++) {
            int high = text[i * 2] - 'a';
            int low = text[i * 2 + 1] - 'a';
            // Any character outside 'a'..'p' throws here, and deserialize turns that into null.
            if (high < 0 || high > 15 || low < 0 || low > 15) {
                throw new IllegalArgumentException("not serialized text");
            }
            bytes[i] = (byte) ((high << 4) | low);
        }
        return bytes;
    }
}
