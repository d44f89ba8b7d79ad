package com.vallaria.protocol;

import java.nio.ByteBuffer;

/**
 * Asks the upload gateway for a Qiniu upload token (QiniuTokenRequest). request is required.
 * Sequence and client id travel in the Packet header. MessageCodec.decode has no case for it, so it
 * sets no type.
 */
public class ZenlabexGetQiniuUploadTokenReq extends Packet {
    private GetQiniuUploadTokenReq request = null;

    public ZenlabexGetQiniuUploadTokenReq() {
        // Slots 0-3 hold the Packet header; this class uses 4.
        fields = new boolean[5];
        for (int i = 0; i < 5; ++i) {
            fields[i] = false;
        }
    }

    public boolean hasRequest() {
        return fields[4];
    }

    public GetQiniuUploadTokenReq getRequest() {
        return fields[4] ? request : null;
    }

    public ZenlabexGetQiniuUploadTokenReq setRequest(GetQiniuUploadTokenReq request) {
        this.request = request;
        fields[4] = true;
        return this;
    }

    @Override
    public void readFields(ByteBuffer _bytes) throws _Exception {
        super.readFields(_bytes);
        if (readInt(_bytes) < 0) {
            throwMissingField("ZenlabexGetQiniuUploadTokenReq.readBytes()", "request");
        } else {
            setRequest((GetQiniuUploadTokenReq)readNested(_bytes, new GetQiniuUploadTokenReq()));
        }
    }

    @Override
    public void writeFields(ByteBuffer _bytes) throws _Exception {
        super.writeFields(_bytes);
        if (!hasRequest()) {
            throwMissingField("ZenlabexGetQiniuUploadTokenReq.writeBytes()", "request");
        } else {
            _bytes.putInt(1);
            writeNested(_bytes, getRequest());
        }
    }
}
