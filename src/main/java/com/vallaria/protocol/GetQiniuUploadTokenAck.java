package com.vallaria.protocol;

import java.nio.ByteBuffer;

/**
 * Answer to ZenlabexGetQiniuUploadTokenReq: the video id and the upload token, both optional. The
 * result code travels in the Packet header: 0 ok, 1 unknown error, 2 server error, 3 checksum
 * error. MessageCodec.decode has no case for it, so it sets no type.
 */
public class GetQiniuUploadTokenAck extends Packet {
    private long vid = 0L;
    private String token = null;

    public GetQiniuUploadTokenAck() {
        // Slots 0-3 hold the Packet header; this class uses 4, 5.
        fields = new boolean[6];
        for (int i = 0; i < 6; ++i) {
            fields[i] = false;
        }
    }

    public boolean hasVid() {
        return fields[4];
    }

    public long getVid() {
        return fields[4] ? vid : 0L;
    }

    public GetQiniuUploadTokenAck setVid(long vid) {
        this.vid = vid;
        fields[4] = true;
        return this;
    }

    public GetQiniuUploadTokenAck clearVid() {
        fields[4] = false;
        return this;
    }

    public boolean hasToken() {
        return fields[5];
    }

    public String getToken() {
        return fields[5] ? token : null;
    }

    public GetQiniuUploadTokenAck setToken(String token) {
        this.token = token;
        fields[5] = true;
        return this;
    }

    public GetQiniuUploadTokenAck clearToken() {
        fields[5] = false;
        return this;
    }

    @Override
    public void readFields(ByteBuffer _bytes) throws _Exception {
        super.readFields(_bytes);
        if (readInt(_bytes) < 0) {
            clearVid();
        } else {
            setVid(readLong(_bytes));
        }
        if (readInt(_bytes) < 0) {
            clearToken();
        } else {
            setToken(readString(_bytes));
        }
    }

    @Override
    public void writeFields(ByteBuffer _bytes) throws _Exception {
        super.writeFields(_bytes);
        if (!hasVid()) {
            _bytes.putInt(-1);
        } else {
            _bytes.putInt(1);
            writeLong(_bytes, getVid());
        }
        if (!hasToken()) {
            _bytes.putInt(-1);
        } else {
            _bytes.putInt(1);
            writeString(_bytes, getToken());
        }
    }
}
