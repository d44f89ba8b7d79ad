package com.vallaria.protocol;

import java.nio.ByteBuffer;

/**
 * Answer to ZenlabexGetCountryReq: the country code (e.g. "CN") and its name, both optional. The
 * result code travels in the Packet header: 0 ok, 1 checksum error, 2 server error, 3 unknown
 * error. MessageCodec.decode has no case for it, so it sets no type.
 */
public class GetCurrentCountryAck extends Packet {
    private String code = null;
    private String name = null;

    public GetCurrentCountryAck() {
        // Slots 0-3 hold the Packet header; this class uses 4, 5.
        fields = new boolean[6];
        for (int i = 0; i < 6; ++i) {
            fields[i] = false;
        }
    }

    public boolean hasCode() {
        return fields[4];
    }

    public String getCode() {
        return fields[4] ? code : null;
    }

    public GetCurrentCountryAck setCode(String code) {
        this.code = code;
        fields[4] = true;
        return this;
    }

    public GetCurrentCountryAck clearCode() {
        fields[4] = false;
        return this;
    }

    public boolean hasName() {
        return fields[5];
    }

    public String getName() {
        return fields[5] ? name : null;
    }

    public GetCurrentCountryAck setName(String name) {
        this.name = name;
        fields[5] = true;
        return this;
    }

    public GetCurrentCountryAck clearName() {
        fields[5] = false;
        return this;
    }

    /**
     * The country code, under the name CountryFetchJob reads.
     */
    public String getCountryCode() {
        return getCode();
    }

    @Override
    public void readFields(ByteBuffer _bytes) throws _Exception {
        super.readFields(_bytes);
        if (readInt(_bytes) < 0) {
            clearCode();
        } else {
            setCode(readString(_bytes));
        }
        if (readInt(_bytes) < 0) {
            clearName();
        } else {
            setName(readString(_bytes));
        }
    }

    @Override
    public void writeFields(ByteBuffer _bytes) throws _Exception {
        super.writeFields(_bytes);
        if (!hasCode()) {
            _bytes.putInt(-1);
        } else {
            _bytes.putInt(1);
            writeString(_bytes, getCode());
        }
        if (!hasName()) {
            _bytes.putInt(-1);
        } else {
            _bytes.putInt(1);
            writeString(_bytes, getName());
        }
    }
}
