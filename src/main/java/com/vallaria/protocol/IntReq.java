/*
 * Packet of type 7 with one optional int value in slot 4. An unset value is written as a -1
 * marker, and a negative marker on read clears the flag instead of failing.
 */
package com.vallaria.protocol;

import java.nio.ByteBuffer;

public class IntReq extends Packet {
    private int value = 0;

    public IntReq() {
        fields = new boolean[5];
        for (int i = 0; i < 5; ++i) {
            fields[i] = false;
        }
        setType(7);
    }

    public boolean hasValue() {
        return fields[4];
    }

    public int getValue() {
        return fields[4] ? value : 0;
    }

    public IntReq setValue(int value) {
        this.value = value;
        fields[4] = true;
        return this;
    }

    /**
     * Resets only the flag; the stored int is kept, but getValue returns 0.
     */
    public IntReq clearValue() {
        fields[4] = false;
        return this;
    }

    @Override
    public void readFields(ByteBuffer _bytes) throws _Exception {
        super.readFields(_bytes);
        // Nothing follows a -1 marker, so the value read is skipped entirely.
        if (readInt(_bytes) < 0) {
            clearValue();
        } else {
        setValue(readInt(_bytes));
        }
    }

    @Override
    public void writeFields(ByteBuffer _bytes) throws _Exception {
        super.writeFields(_bytes);
        if (!hasValue()) {
            _bytes.putInt(-1);
        } else {
            _bytes.putInt(1);
            writeInt(_bytes, getValue());
        }
    }
}
