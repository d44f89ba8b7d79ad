/*
 * Nested struct of seven required members, five ints and two strings, flagged in slots 0 to 6. It
 * extends BaseStruct directly, so it has no packet type and travels inside packets through
 * writeNested and readNested. writeFields emits each member behind an int marker 1 in declaration
 * order and throws _Exception on the first unset member. readFields reads the members back in that
 * same order.
 */
package com.vallaria.protocol;

import java.nio.ByteBuffer;

public class CheckSumInfo extends BaseStruct {
    private int cs = 0;
    private int time = 0;
    private int iv = 0;
    private String deviceId = null;
    private int timeS = 0;
    private int ivS = 0;
    private String version = null;

    public CheckSumInfo() {
        // Seven slots, one per member, starting at index 0 because no inherited flags come before
        // them.
        fields = new boolean[7];
        for (int i = 0; i < 7; ++i) {
            fields[i] = false;
        }
    }

    public boolean hasCs() {
        return fields[0];
    }

    public int getCs() {
        // The getters return 0 or null until the matching setter has run, whatever the backing
        // field holds.
        return fields[0] ? cs : 0;
    }

    public CheckSumInfo setCs(int cs) {
        this.cs = cs;
        fields[0] = true;
        return this;
    }

    public boolean hasTime() {
        return fields[1];
    }

    public int getTime() {
        return fields[1] ? time : 0;
    }

    public CheckSumInfo setTime(int time) {
        this.time = time;
        fields[1] = true;
        return this;
    }

    public boolean hasIv() {
        return fields[2];
    }

    public int getIv() {
        return fields[2] ? iv : 0;
    }

    public CheckSumInfo setIv(int iv) {
        this.iv = iv;
        fields[2] = true;
        return this;
    }

    public boolean hasDeviceId() {
        return fields[3];
    }

    public String getDeviceId() {
        return fields[3] ? deviceId : null;
    }

    /**
     * A null device id counts as set; it is written as length -1 and read back as null.
     */
    public CheckSumInfo setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        fields[3] = true;
        return this;
    }

    public boolean hasTimeS() {
        return fields[4];
    }

    public int getTimeS() {
        return fields[4] ? timeS : 0;
    }

    public CheckSumInfo setTimeS(int timeS) {
        this.timeS = timeS;
        fields[4] = true;
        return this;
    }

    public boolean hasIvS() {
        return fields[5];
    }

    public int getIvS() {
        return fields[5] ? ivS : 0;
    }

    public CheckSumInfo setIvS(int ivS) {
        this.ivS = ivS;
        fields[5] = true;
        return this;
    }

    public boolean hasVersion() {
        return fields[6];
    }

    public String getVersion() {
        return fields[6] ? version : null;
    }

    public CheckSumInfo setVersion(String version) {
        this.version = version;
        fields[6] = true;
        return this;
    }

    @Override
    public void readFields(ByteBuffer _bytes) throws _Exception {
        // Calls the empty base readFields and then reads the seven members; the order must match
        // writeFields exactly, because nothing on the wire names a member.
        super.readFields(_bytes);
        // A negative marker aborts with _Exception, and members read before it stay set on this
        // instance.
        if (readInt(_bytes) < 0) {
            throwMissingField("CheckSumInfo.readBytes()", "cs");
        } else {
            setCs(readInt(_bytes));
        }
        if (readInt(_bytes) < 0) {
            throwMissingField("CheckSumInfo.readBytes()", "time");
        } else {
            setTime(readInt(_bytes));
        }
        if (readInt(_bytes) < 0) {
            throwMissingField("CheckSumInfo.readBytes()", "iv");
        } else {
            setIv(readInt(_bytes));
        }
        if (readInt(_bytes) < 0) {
            throwMissingField("CheckSumInfo.readBytes()", "device_id");
        } else {
            // readString consumes its own length prefix after the marker.
            setDeviceId(readString(_bytes));
        }
        if (readInt(_bytes) < 0) {
            throwMissingField("CheckSumInfo.readBytes()", "time_s");
        } else {
            setTimeS(readInt(_bytes));
        }
        if (readInt(_bytes) < 0) {
            throwMissingField("CheckSumInfo.readBytes()", "iv_s");
        } else {
            setIvS(readInt(_bytes));
        }
        if (readInt(_bytes) < 0) {
            throwMissingField("CheckSumInfo.readBytes()", "version");
        } else {
            setVersion(readString(_bytes));
        }
    }

    @Override
    public void writeFields(ByteBuffer _bytes) throws _Exception {
        // Size example: five ints take 5 × 8 = 40 bytes with markers, deviceId "abc" takes 4 + 4 +
        // 3 = 11 and a null version 4 + 4 = 8, giving 59 bytes that writeNested then prefixes with
        // their length.
        super.writeFields(_bytes);
        // Throwing partway leaves the members already handled written into the buffer.
        if (!hasCs()) {
            throwMissingField("CheckSumInfo.writeBytes()", "cs");
        } else {
            _bytes.putInt(1);
            writeInt(_bytes, getCs());
        }
        if (!hasTime()) {
            throwMissingField("CheckSumInfo.writeBytes()", "time");
        } else {
            _bytes.putInt(1);
            writeInt(_bytes, getTime());
        }
        if (!hasIv()) {
            throwMissingField("CheckSumInfo.writeBytes()", "iv");
        } else {
            _bytes.putInt(1);
            writeInt(_bytes, getIv());
        }
        if (!hasDeviceId()) {
            throwMissingField("CheckSumInfo.writeBytes()", "device_id");
        } else {
            _bytes.putInt(1);
            writeString(_bytes, getDeviceId());
        }
        if (!hasTimeS()) {
            throwMissingField("CheckSumInfo.writeBytes()", "time_s");
        } else {
            _bytes.putInt(1);
            writeInt(_bytes, getTimeS());
        }
        if (!hasIvS()) {
            throwMissingField("CheckSumInfo.writeBytes()", "iv_s");
        } else {
            _bytes.putInt(1);
            writeInt(_bytes, getIvS());
        }
        if (!hasVersion()) {
            throwMissingField("CheckSumInfo.writeBytes()", "version");
        } else {
            _bytes.putInt(1);
            writeString(_bytes, getVersion());
        }
    }
}
