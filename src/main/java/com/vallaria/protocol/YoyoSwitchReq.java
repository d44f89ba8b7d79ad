/*
 * Packet of type 16 with a required agent string, an optional nested YoyoSwitchInfo and a required
 * nested CheckSumInfo. They are flagged in slots 4, 5 and 6 and serialized in that order after the
 * inherited part. The optional member writes a lone -1 marker when unset, while an unset required
 * member throws _Exception.
 */
package com.vallaria.protocol;

import java.nio.ByteBuffer;

public class YoyoSwitchReq extends Packet {
    private String agent = null;
    private YoyoSwitchInfo checksumInfo = null;
    private CheckSumInfo checksum = null;

    public YoyoSwitchReq() {
        // Seven slots so that indices 4 to 6 exist.
        fields = new boolean[7];
        for (int i = 0; i < 7; ++i) {
            fields[i] = false;
        }
        setType(16);
    }

    public boolean hasAgent() {
        return fields[4];
    }

    public String getAgent() {
        return fields[4] ? agent : null;
    }

    public YoyoSwitchReq setAgent(String agent) {
        this.agent = agent;
        fields[4] = true;
        return this;
    }

    public boolean hasChecksumInfo() {
        return fields[5];
    }

    public YoyoSwitchInfo getChecksumInfo() {
        return fields[5] ? checksumInfo : null;
    }

    /**
     * Passing null still sets the flag, so writeFields emits marker 1 followed by length -1, and
     * the read side restores a null value with the flag set.
     */
    public YoyoSwitchReq setChecksumInfo(YoyoSwitchInfo checksumInfo) {
        this.checksumInfo = checksumInfo;
        fields[5] = true;
        return this;
    }

    public YoyoSwitchReq clearChecksumInfo() {
        fields[5] = false;
        return this;
    }

    public boolean hasChecksum() {
        return fields[6];
    }

    public CheckSumInfo getChecksum() {
        return fields[6] ? checksum : null;
    }

    public YoyoSwitchReq setChecksum(CheckSumInfo checksum) {
        this.checksum = checksum;
        fields[6] = true;
        return this;
    }

    @Override
    public void readFields(ByteBuffer _bytes) throws _Exception {
        super.readFields(_bytes);
        if (readInt(_bytes) < 0) {
            throwMissingField("YoyoSwitchReq.readBytes()", "agent");
        } else {
            setAgent(readString(_bytes));
        }
        if (readInt(_bytes) < 0) {
            // A negative marker clears the flag, and no length prefix follows it, so the next int
            // read is the marker for checksum.
            clearChecksumInfo();
        } else {
            // Each nested member is parsed from its own length-prefixed body, so a YoyoSwitchInfo
            // that leaves bytes unread does not shift the checksum read that follows.
            setChecksumInfo((YoyoSwitchInfo)readNested(_bytes, new YoyoSwitchInfo()));
        }
        if (readInt(_bytes) < 0) {
            throwMissingField("YoyoSwitchReq.readBytes()", "checksum");
        } else {
            setChecksum((CheckSumInfo)readNested(_bytes, new CheckSumInfo()));
        }
    }

    @Override
    public void writeFields(ByteBuffer _bytes) throws _Exception {
        super.writeFields(_bytes);
        if (!hasAgent()) {
            throwMissingField("YoyoSwitchReq.writeBytes()", "agent");
        } else {
            _bytes.putInt(1);
            writeString(_bytes, getAgent());
        }
        if (!hasChecksumInfo()) {
            _bytes.putInt(-1);
        } else {
            _bytes.putInt(1);
            writeNested(_bytes, getChecksumInfo());
        }
        if (!hasChecksum()) {
            throwMissingField("YoyoSwitchReq.writeBytes()", "checksum");
        } else {
            _bytes.putInt(1);
            writeNested(_bytes, getChecksum());
        }
    }
}
