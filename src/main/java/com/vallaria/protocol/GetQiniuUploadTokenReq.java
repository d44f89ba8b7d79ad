/*
 * Carries the five signed request fields, and each one has a presence flag at the index of its
 * wire position. Setters store a value and raise its flag, and getters return 0 or null until that
 * flag is raised. writeFields and readFields walk the fields in the same fixed order, and each
 * calls throwMissingField for any field that is absent. No clear method exists, so once a field is
 * set it stays present for the life of the object.
 */
package com.vallaria.protocol;

import java.nio.ByteBuffer;

/**
 * Signed body of ZenlabexGetQiniuUploadTokenReq. All fields are required both ways. checksum is
 * KernelJni.computeCheckSum over client id, sequence, timestamp and nonce.
 */
public class GetQiniuUploadTokenReq extends BaseStruct {
    /**
     * Each value counts only while its flag in fields is set: timestamp is at index 0, nonce at 1,
     * deviceId at 2, version at 3 and checksum at 4.
     */
    private int timestamp = 0;
    private int nonce = 0;
    private String deviceId = null;
    private String version = null;
    private int checksum = 0;

    public GetQiniuUploadTokenReq() {
        // Flags start at index 0, one per field in wire order.
        fields = new boolean[5];
        for (int i = 0; i < 5; ++i) {
            fields[i] = false;
        }
    }

    public boolean hasTimestamp() {
        return fields[0];
    }

    /**
     * Returns 0 while unset, so an unset timestamp and a real 0 look alike; only hasTimestamp
     * tells them apart.
     */
    public int getTimestamp() {
        return fields[0] ? timestamp : 0;
    }

    public GetQiniuUploadTokenReq setTimestamp(int timestamp) {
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

    public GetQiniuUploadTokenReq setNonce(int nonce) {
        this.nonce = nonce;
        fields[1] = true;
        return this;
    }

    public boolean hasDeviceId() {
        return fields[2];
    }

    public String getDeviceId() {
        return fields[2] ? deviceId : null;
    }

    /**
     * A null argument is accepted and still marks the field present, so writeFields then passes
     * null to writeString.
     */
    public GetQiniuUploadTokenReq setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        fields[2] = true;
        return this;
    }

    public boolean hasVersion() {
        return fields[3];
    }

    public String getVersion() {
        return fields[3] ? version : null;
    }

    public GetQiniuUploadTokenReq setVersion(String version) {
        this.version = version;
        fields[3] = true;
        return this;
    }

    public boolean hasChecksum() {
        return fields[4];
    }

    public int getChecksum() {
        return fields[4] ? checksum : 0;
    }

    /**
     * Stores the value as given; nothing in this class computes or verifies it against the other
     * fields.
     */
    public GetQiniuUploadTokenReq setChecksum(int checksum) {
        this.checksum = checksum;
        fields[4] = true;
        return this;
    }

    /**
     * An int marker comes before each field. A negative marker is reported as missing, and a
     * marker of 0 or more counts as present, even though writeFields only ever emits 1. Example:
     * marker 1 then 7 sets timestamp to 7, and marker -1 sends timestamp to throwMissingField.
     */
    @Override
    public void readFields(ByteBuffer _bytes) throws _Exception {
        super.readFields(_bytes);
        if (readInt(_bytes) < 0) {
            throwMissingField("GetQiniuUploadTokenReq.readBytes()", "timestamp");
        } else {
            setTimestamp(readInt(_bytes));
        }
        if (readInt(_bytes) < 0) {
            throwMissingField("GetQiniuUploadTokenReq.readBytes()", "nonce");
        } else {
            setNonce(readInt(_bytes));
        }
        if (readInt(_bytes) < 0) {
            throwMissingField("GetQiniuUploadTokenReq.readBytes()", "device_id");
        } else {
            setDeviceId(readString(_bytes));
        }
        if (readInt(_bytes) < 0) {
            throwMissingField("GetQiniuUploadTokenReq.readBytes()", "version");
        } else {
            setVersion(readString(_bytes));
        }
        if (readInt(_bytes) < 0) {
            throwMissingField("GetQiniuUploadTokenReq.readBytes()", "checksum");
        } else {
            setChecksum(readInt(_bytes));
        }
    }

    /**
     * Emits marker 1 and then the value for each field, in the order readFields expects. When an
     * unset field reaches throwMissingField, the header from super.writeFields and every earlier
     * field are already in the buffer.
     */
    @Override
    public void writeFields(ByteBuffer _bytes) throws _Exception {
        super.writeFields(_bytes);
        if (!hasTimestamp()) {
            throwMissingField("GetQiniuUploadTokenReq.writeBytes()", "timestamp");
        } else {
            _bytes.putInt(1);
            writeInt(_bytes, getTimestamp());
        }
        if (!hasNonce()) {
            throwMissingField("GetQiniuUploadTokenReq.writeBytes()", "nonce");
        } else {
            _bytes.putInt(1);
            writeInt(_bytes, getNonce());
        }
        if (!hasDeviceId()) {
            throwMissingField("GetQiniuUploadTokenReq.writeBytes()", "device_id");
        } else {
            _bytes.putInt(1);
            writeString(_bytes, getDeviceId());
        }
        if (!hasVersion()) {
            throwMissingField("GetQiniuUploadTokenReq.writeBytes()", "version");
        } else {
            _bytes.putInt(1);
            writeString(_bytes, getVersion());
        }
        if (!hasChecksum()) {
            throwMissingField("GetQiniuUploadTokenReq.writeBytes()", "checksum");
        } else {
            _bytes.putInt(1);
            writeInt(_bytes, getChecksum());
        }
    }
}
