package com.vallaria.protocol;

import java.nio.ByteBuffer;

/**
 * Asks the upload gateway for the current country (GetCountryTask). header is required. Seq and
 * client id travel in the Packet header. MessageCodec.decode has no case for it, so it sets no type.
 */
public class ZenlabexGetCountryReq extends Packet {
    private ZenlabexReqHeader header = null;

    public ZenlabexGetCountryReq() {
        // Slots 0-3 hold the Packet header; this class uses 4.
        fields = new boolean[5];
        for (int i = 0; i < 5; ++i) {
            fields[i] = false;
        }
    }

    public boolean hasHeader() {
        return fields[4];
    }

    public ZenlabexReqHeader getHeader() {
        return fields[4] ? header : null;
    }

    public ZenlabexGetCountryReq setHeader(ZenlabexReqHeader header) {
        this.header = header;
        fields[4] = true;
        return this;
    }

    @Override
    public void readFields(ByteBuffer _bytes) throws _Exception {
        super.readFields(_bytes);
        if (readInt(_bytes) < 0) {
            throwMissingField("ZenlabexGetCountryReq.readBytes()", "header");
        } else {
            setHeader((ZenlabexReqHeader)readNested(_bytes, new ZenlabexReqHeader()));
        }
    }

    @Override
    public void writeFields(ByteBuffer _bytes) throws _Exception {
        super.writeFields(_bytes);
        if (!hasHeader()) {
            throwMissingField("ZenlabexGetCountryReq.writeBytes()", "header");
        } else {
            _bytes.putInt(1);
            writeNested(_bytes, getHeader());
        }
    }
}
