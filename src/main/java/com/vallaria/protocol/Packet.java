package com.vallaria.protocol;

import java.nio.ByteBuffer;

/**
 * Base of every message that MessageCodec encodes and decodes. The header takes presence flags 0-3
 * of fields (type, seq, client id, result); each subclass sizes fields (or its own flags array) to
 * 4 plus its own fields. Every header field is optional: it goes out as marker 1 and its value, or
 * as marker -1 alone when absent.
 *
 * Packets are written in one of two equivalent styles: overriding readFields/writeFields, or
 * overriding readFrom/writeTo with flags, missingField, readPacket and writePacket. readFields and
 * writeFields hand over to readFrom and writeTo, so MessageCodec reaches both.
 */
public class Packet extends BaseStruct {
    /**
     * Presence flags of packets written in the readFrom/writeTo style. Those packets leave slots
     * 0-3 unused: the header keeps its flags in fields.
     */
    protected boolean flags[] = null;

    private int type = 0;
    private int seq = 0;
    private int clientId = 0;
    private int result = 0;

    public Packet() {
        fields = new boolean[4];
        for (int i = 0; i < 4; ++i) {
            fields[i] = false;
        }
    }

    public boolean hasType() {
        return fields[0];
    }

    /**
     * The message type that selects the class in MessageCodec.decode. Absent reads as 0.
     */
    public int getType() {
        return fields[0] ? type : 0;
    }

    public Packet setType(int type) {
        this.type = type;
        fields[0] = true;
        return this;
    }

    public Packet clearType() {
        fields[0] = false;
        return this;
    }

    /**
     * Same value as getType, under the name the ack wrappers use.
     */
    public int getMsgType() {
        return getType();
    }

    public boolean hasSeq() {
        return fields[1];
    }

    public int getSeq() {
        return fields[1] ? seq : 0;
    }

    public Packet setSeq(int seq) {
        this.seq = seq;
        fields[1] = true;
        return this;
    }

    public Packet clearSeq() {
        fields[1] = false;
        return this;
    }

    public int getSequence() {
        return getSeq();
    }

    public Packet setSequence(int sequence) {
        return setSeq(sequence);
    }

    public boolean hasClientId() {
        return fields[2];
    }

    public int getClientId() {
        return fields[2] ? clientId : 0;
    }

    public Packet setClientId(int clientId) {
        this.clientId = clientId;
        fields[2] = true;
        return this;
    }

    public Packet clearClientId() {
        fields[2] = false;
        return this;
    }

    public boolean hasResult() {
        return fields[3];
    }

    /**
     * Result code of an ack. Each ack defines what its codes mean; absent reads as 0.
     */
    public int getResult() {
        return fields[3] ? result : 0;
    }

    public Packet setResult(int result) {
        this.result = result;
        fields[3] = true;
        return this;
    }

    public Packet clearResult() {
        fields[3] = false;
        return this;
    }

    @Override
    public void readFields(ByteBuffer _bytes) throws _Exception {
        readFrom(_bytes);
    }

    @Override
    public void writeFields(ByteBuffer _bytes) throws _Exception {
        writeTo(_bytes);
    }

    /**
     * Reads the header. Subclasses of either style call this first, through super.readFields or
     * super.readFrom.
     */
    public void readFrom(ByteBuffer input) throws _Exception {
        if (readInt(input) < 0) clearType();
        else setType(readInt(input));
        if (readInt(input) < 0) clearSeq();
        else setSeq(readInt(input));
        if (readInt(input) < 0) clearClientId();
        else setClientId(readInt(input));
        if (readInt(input) < 0) clearResult();
        else setResult(readInt(input));
    }

    /**
     * Writes the header in the order readFrom reads it.
     */
    public void writeTo(ByteBuffer output) throws _Exception {
        writeOptionalInt(output, hasType(), getType());
        writeOptionalInt(output, hasSeq(), getSeq());
        writeOptionalInt(output, hasClientId(), getClientId());
        writeOptionalInt(output, hasResult(), getResult());
    }

    private static void writeOptionalInt(ByteBuffer output, boolean present, int value) {
        if (!present) {
            output.putInt(-1);
        } else {
            output.putInt(1);
            writeInt(output, value);
        }
    }

    public static final void missingField(String classMethod, String field) throws _Exception {
        throwMissingField(classMethod, field);
    }

    /**
     * A nested struct as a length-prefixed block, as writeNested writes it.
     */
    public static final void writePacket(ByteBuffer output, BaseStruct st) throws _Exception {
        writeNested(output, st);
    }

    /**
     * Reads a block written by writePacket into st and returns it, or null for length -1.
     */
    public static final BaseStruct readPacket(ByteBuffer input, BaseStruct st) throws _Exception {
        return readNested(input, st);
    }
}
