/*
 * Serializes protocol structs to and from a ByteBuffer: subclasses override writeFields and
 * readFields and build them from the static helpers here. The helpers handle fixed-width
 * primitives plus length-prefixed strings, byte arrays and nested structs, all in the buffer's
 * current byte order. A length of -1 marks null, and the readers treat any negative length as
 * null. The protected fields array holds per-member presence flags, which each subclass sizes and
 * indexes itself.
 */
package com.vallaria.protocol;

import java.nio.Buffer;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class BaseStruct {
    /**
     * Stays null here; subclasses allocate it in their constructors, before any has, get or set
     * call indexes it.
     */
    protected boolean fields[] = null;


    public static final void throwMissingField(String classMethod, String field)
            throws _Exception {
        throw new _Exception(classMethod + ": missing field " + field);
    }

    /**
     * Empty so subclasses can call super.writeFields first and then append their own members, in
     * the same order their readFields reads them back.
     */
    public void writeFields(ByteBuffer _bytes) throws _Exception {
    }

    public static final void writeBoolean(ByteBuffer _bytes, boolean _value) {
        _bytes.put(_value ? (byte)1 : (byte)0);
    }

    public static final void writeInt(ByteBuffer _bytes, int _value) {
        _bytes.putInt(_value);
    }

    public static final void writeLong(ByteBuffer _bytes, long _value) {
        _bytes.putLong(_value);
    }

    public static final void writeDouble(ByteBuffer _bytes, double _value) {
        _bytes.putDouble(_value);
    }

    public static final void writeString(ByteBuffer _bytes, String _a) {
        if (_a == null) {
            _bytes.putInt(-1);
        } else {
            // getBytes uses the platform default charset, the same one readString decodes with;
            // "hi" is written as a 4-byte length 2 followed by 2 bytes.
            byte _b[] = _a.getBytes();
            _bytes.putInt(_b.length);
            _bytes.put(_b);
        }
    }

    public static final void writeBytes(ByteBuffer _bytes, byte[] _a) {
        if (_a == null) {
            _bytes.putInt(-1);
        } else {
            _bytes.putInt(_a.length);
            _bytes.put(_a);
        }
    }

    public static final void writeNested(ByteBuffer _bytes, BaseStruct _st)
            throws _Exception {
        if (_st == null) {
            _bytes.putInt(-1);
        } else {
            // reserve the length slot and patch it once the nested fields are written
            int position = _bytes.position();
            _bytes.putInt(0);
            _st.writeFields(_bytes);
            int position1 = _bytes.position();
            // Example: starting at position 10, a 12-byte body ends at 26, so 26 - 10 - 4 = 12
            // goes into the slot; the absolute putInt does not move the position.
            _bytes.putInt(position, position1 - position - 4);
            ((Buffer) _bytes).position(position1);
        }
    }

    public void readFields(ByteBuffer _bytes) throws _Exception {
    }

    /**
     * Runs before the array allocation, so an oversized or corrupt length prefix raises
     * BufferUnderflowException instead of allocating an array the buffer cannot fill.
     */
    private static void checkRemaining(ByteBuffer _bytes, int len) {
        if (len > _bytes.remaining()) {
            throw new BufferUnderflowException();
        }
    }

    public static final boolean readBoolean(ByteBuffer _bytes) {
        // Any non-zero byte reads as true, not only the 1 that writeBoolean emits.
        return 0 != _bytes.get();
    }

    public static final int readInt(ByteBuffer _bytes) {
        return _bytes.getInt();
    }

    public static final long readLong(ByteBuffer _bytes) {
        return _bytes.getLong();
    }

    public static final double readDouble(ByteBuffer _bytes) {
        return _bytes.getDouble();
    }

    public static final String readString(ByteBuffer _bytes) {
        String a = null;
        int len = _bytes.getInt();
        if (len < 0) {
            a = null;
        } else {
            checkRemaining(_bytes, len);
            byte _b[] = new byte[len];
            _bytes.get(_b, 0, _b.length);
            a = new String(_b);
        }
        return a;
    }

    public static final byte[] readBytes(ByteBuffer _bytes) {
        int len = _bytes.getInt();
        byte b[] = null;
        if (len < 0) {
            b = null;
        } else {
            checkRemaining(_bytes, len);
            b = new byte[len];
            _bytes.get(b, 0, b.length);
        }
        return b;
    }

    /**
     * Fills and returns the caller's fresh instance, or returns null for a negative length.
     */
    public static final BaseStruct readNested(ByteBuffer _bytes,
                                              BaseStruct _st) throws _Exception {
        int len = _bytes.getInt();
        if (len < 0) {
            _st = null;
        } else {
            checkRemaining(_bytes, len);
            // Copies exactly len bytes into a separate big-endian buffer, so the nested readFields
            // cannot read past its own body, and the outer position already sits after the body
            // even if it has unread trailing bytes.
            byte[] _tmpBytes = new byte[len];
            _bytes.get(_tmpBytes, 0, _tmpBytes.length);
            ByteBuffer _bb = ByteBuffer.wrap(_tmpBytes);
            _bb.order(ByteOrder.BIG_ENDIAN);
            _st.readFields(_bb);
        }
        return _st;
    }
}
