/*
 * Carries the five fields of a signed request header, each with a presence flag in fields, and
 * moves them to and from a ByteBuffer. Setters store a value and raise its flag, while getters
 * return 0 or null as long as the flag is down. writeFields emits an int marker of 1 and then the
 * value for each field in turn, and throws through throwMissingField at the first unset field.
 * readFields walks the same order, reading a marker and then the value, so timestamp, nonce,
 * country, version and check_sum must stay in step in both methods.
 */
package com.vallaria.protocol;

import java.nio.ByteBuffer;

/**
 * Signed header of ZenlabexGetCountryReq. All fields are required both ways. checkSum is
 * KernelJni.computeCheckSum over client id, seq, timestamp and nonce, so those must match the values
 * sent in the request.
 */
public class ZenlabexReqHeader extends BaseStruct {
    private int timestamp = 0;
    private int nonce = 0;
    private String country = null;
    private String version = null;
    private int checkSum = 0;

    public ZenlabexReqHeader() {
        // Flags start at index 0, one per field in wire order.
        fields = new boolean[5];
        for (int i = 0; i < 5; ++i) {
            fields[i] = false;
        }
    }

    public boolean hasTimestamp() {
        return fields[0];
    }

    public int getTimestamp() {
        // An unset timestamp reads as 0, the same as a set 0, so only hasTimestamp tells them
        // apart.
        return fields[0] ? timestamp : 0;
    }

    public ZenlabexReqHeader setTimestamp(int timestamp) {
        this.timestamp = timestamp;
        fields[0] = true;
        return this;
    }

    public boolean hasNonce() {
        return fields[1];
    }

    public int getNonce() {
        return fields[1] ? nonce : 0;
    }

    public ZenlabexReqHeader setNonce(int nonce) {
        this.nonce = nonce;
        fields[1] = true;
        return this;
    }

    public boolean hasCountry() {
        return fields[2];
    }

    public String getCountry() {
        // null here means either unset or set to null, because setCountry raises the flag even for
        // a null value.
        return fields[2] ? country : null;
    }

    public ZenlabexReqHeader setCountry(String country) {
        this.country = country;
        fields[2] = true;
        return this;
    }

    public boolean hasVersion() {
        return fields[3];
    }

    public String getVersion() {
        return fields[3] ? version : null;
    }

    public ZenlabexReqHeader setVersion(String version) {
        this.version = version;
        fields[3] = true;
        return this;
    }

    public boolean hasCheckSum() {
        return fields[4];
    }

    public int getCheckSum() {
        return fields[4] ? checkSum : 0;
    }

    public ZenlabexReqHeader setCheckSum(int checkSum) {
        this.checkSum = checkSum;
        fields[4] = true;
        return this;
    }

    @Override
    public void readFields(ByteBuffer _bytes) throws _Exception {
        super.readFields(_bytes);
        // Any marker of 0 or more counts as present, and only a negative one is missing. The
        // marker is read before the value, so dropping this read would shift every later field by
        // four bytes.
        if (readInt(_bytes) < 0) {
            throwMissingField("ZenlabexReqHeader.readBytes()", "timestamp");
        } else {
            setTimestamp(readInt(_bytes));
        }
        if (readInt(_bytes) < 0) {
            throwMissingField("ZenlabexReqHeader.readBytes()", "nonce");
        } else {
            setNonce(readInt(_bytes));
        }
        if (readInt(_bytes) < 0) {
            throwMissingField("ZenlabexReqHeader.readBytes()", "country");
        } else {
            setCountry(readString(_bytes));
        }
        if (readInt(_bytes) < 0) {
            throwMissingField("ZenlabexReqHeader.readBytes()", "version");
        } else {
            setVersion(readString(_bytes));
        }
        if (readInt(_bytes) < 0) {
            throwMissingField("ZenlabexReqHeader.readBytes()", "check_sum");
        } else {
            setCheckSum(readInt(_bytes));
        }
    }

    @Override
    public void writeFields(ByteBuffer _bytes) throws _Exception {
        super.writeFields(_bytes);
        // Checks run in wire order, so the exception names the first unset field, and the bytes
        // already put for earlier fields remain written in the buffer.
        if (!hasTimestamp()) {
            throwMissingField("ZenlabexReqHeader.writeBytes()", "timestamp");
        } else {
            // This marker of 1 is the non-negative int that readFields checks before each value.
            _bytes.putInt(1);
            writeInt(_bytes, getTimestamp());
        }
        if (!hasNonce()) {
            throwMissingField("ZenlabexReqHeader.writeBytes()", "nonce");
        } else {
            _bytes.putInt(1);
            writeInt(_bytes, getNonce());
        }
        if (!hasCountry()) {
            throwMissingField("ZenlabexReqHeader.writeBytes()", "country");
        } else {
            _bytes.putInt(1);
            writeString(_bytes, getCountry());
        }
        if (!hasVersion()) {
            throwMissingField("ZenlabexReqHeader.writeBytes()", "version");
        } else {
            _bytes.putInt(1);
            writeString(_bytes, getVersion());
        }
        if (!hasCheckSum()) {
            // The name passed is check_sum, not checkSum, which matches the name readFields
            // reports for the same field.
            throwMissingField("ZenlabexReqHeader.writeBytes()", "check_sum");
        } else {
            _bytes.putInt(1);
            writeInt(_bytes, getCheckSum());
        }
    }
}
