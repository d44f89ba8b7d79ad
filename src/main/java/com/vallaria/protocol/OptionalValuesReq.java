/*
 * Packet of type 39 with three optional members, an int count and two booleans, flagged in slots 4
 * to 6. An absent member costs only a -1 marker on the wire, and a negative marker on read clears
 * its flag, so any combination of set members round-trips.
 */
package com.vallaria.protocol;

import java.nio.ByteBuffer;

public class OptionalValuesReq extends Packet {
    private int count = 0;
    private boolean enabled = false;
    private boolean active = false;

    public OptionalValuesReq() {
        fields = new boolean[7];
        for (int i = 0; i < 7; ++i) {
            fields[i] = false;
        }
        setType(39);
    }

    public boolean hasCount() {
        return fields[4];
    }

    public int getCount() {
        return fields[4] ? count : 0;
    }

    public OptionalValuesReq setCount(int count) {
        this.count = count;
        fields[4] = true;
        return this;
    }

    /**
     * The clear methods reset only the flag; the stored value stays, but the getter returns 0 or
     * false.
     */
    public OptionalValuesReq clearCount() {
        fields[4] = false;
        return this;
    }

    public boolean hasEnabled() {
        return fields[5];
    }

    public boolean isEnabled() {
        return fields[5] ? enabled : false;
    }

    public OptionalValuesReq setEnabled(boolean enabled) {
        this.enabled = enabled;
        fields[5] = true;
        return this;
    }

    public OptionalValuesReq clearEnabled() {
        fields[5] = false;
        return this;
    }

    public boolean hasActive() {
        return fields[6];
    }

    public boolean isActive() {
        return fields[6] ? active : false;
    }

    public OptionalValuesReq setActive(boolean active) {
        this.active = active;
        fields[6] = true;
        return this;
    }

    public OptionalValuesReq clearActive() {
        fields[6] = false;
        return this;
    }

    @Override
    public void readFields(ByteBuffer _bytes) throws _Exception {
        super.readFields(_bytes);
        // Markers are read in the fixed order count, enabled, active, so writeFields must keep
        // that same order.
        if (readInt(_bytes) < 0) {
            clearCount();
        } else {
        setCount(readInt(_bytes));
        }
        if (readInt(_bytes) < 0) {
            clearEnabled();
        } else {
        setEnabled(readBoolean(_bytes));
        }
        if (readInt(_bytes) < 0) {
            clearActive();
        } else {
        setActive(readBoolean(_bytes));
        }
    }

    @Override
    public void writeFields(ByteBuffer _bytes) throws _Exception {
        // Example: count 5, enabled unset and active true write 4 + 4, then 4, then 4 + 1 bytes,
        // which is 17 bytes after the inherited part.
        super.writeFields(_bytes);
        if (!hasCount()) {
            _bytes.putInt(-1);
        } else {
            _bytes.putInt(1);
            writeInt(_bytes, getCount());
        }
        if (!hasEnabled()) {
            _bytes.putInt(-1);
        } else {
            _bytes.putInt(1);
            writeBoolean(_bytes, isEnabled());
        }
        if (!hasActive()) {
            _bytes.putInt(-1);
        } else {
            _bytes.putInt(1);
            writeBoolean(_bytes, isActive());
        }
    }
}
