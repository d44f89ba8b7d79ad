/*
 * Request of type 57 carrying a required mobile string and a required nested CheckSumInfo, flagged
 * in slots 4 and 5. Serialization appends both after the inherited part, each behind an int
 * marker, and throws _Exception when either is unset.
 */
package com.vallaria.protocol;

import java.nio.ByteBuffer;

public class CheckMobileReq extends Packet {
    private String mobile = null;
    private CheckSumInfo checksum = null;

    public CheckMobileReq() {
        fields = new boolean[6];
        for (int i = 0; i < 6; ++i) {
            fields[i] = false;
        }
        // Matches case 57 in MessageCodec.decode.
        setType(57);
    }

    public boolean hasMobile() {
        return fields[4];
    }

    public String getMobile() {
        return fields[4] ? mobile : null;
    }

    public CheckMobileReq setMobile(String mobile) {
        this.mobile = mobile;
        fields[4] = true;
        return this;
    }

    public boolean hasChecksum() {
        return fields[5];
    }

    public CheckSumInfo getChecksum() {
        return fields[5] ? checksum : null;
    }

    /**
     * A null argument still marks the member present; writeNested then writes length -1, and
     * reading that back yields null with the flag set.
     */
    public CheckMobileReq setChecksum(CheckSumInfo checksum) {
        this.checksum = checksum;
        fields[5] = true;
        return this;
    }

    @Override
    public void readFields(ByteBuffer _bytes) throws _Exception {
        super.readFields(_bytes);
        if (readInt(_bytes) < 0) {
            throwMissingField("CheckMobileReq.readBytes()", "mobile");
        } else {
            setMobile(readString(_bytes));
        }
        if (readInt(_bytes) < 0) {
            throwMissingField("CheckMobileReq.readBytes()", "checksum");
        } else {
            // A new CheckSumInfo is created for each read and becomes the stored checksum.
            setChecksum((CheckSumInfo)readNested(_bytes, new CheckSumInfo()));
        }
    }

    @Override
    public void writeFields(ByteBuffer _bytes) throws _Exception {
        super.writeFields(_bytes);
        if (!hasMobile()) {
            throwMissingField("CheckMobileReq.writeBytes()", "mobile");
        } else {
            _bytes.putInt(1);
            writeString(_bytes, getMobile());
        }
        if (!hasChecksum()) {
            throwMissingField("CheckMobileReq.writeBytes()", "checksum");
        } else {
            _bytes.putInt(1);
            // Written as marker 1, then a 4-byte body length, then the CheckSumInfo members.
            writeNested(_bytes, getChecksum());
        }
    }
}
