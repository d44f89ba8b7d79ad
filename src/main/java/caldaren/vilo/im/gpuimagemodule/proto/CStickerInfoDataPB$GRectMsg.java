package caldaren.vilo.im.gpuimagemodule.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;

/**
 * Immutable rectangle message with four float fields, x, y, width and height, numbered 1 to 4.
 * isInitialized requires all four. Each field has one presence bit in bitField0_, so a value of
 * 0.0 that was set is told apart from one never set.
 */
public final class CStickerInfoDataPB$GRectMsg extends GeneratedMessage implements ImageOrBuilder {
    private CStickerInfoDataPB$GRectMsg(GeneratedMessage.Builder<?> builder)
    {
        super(builder);
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
        this.unknownFields = builder.getUnknownFields();
    }

    private CStickerInfoDataPB$GRectMsg(boolean noInit)
    {
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
        this.unknownFields = UnknownFieldSet.getDefaultInstance();
    }

    public static CStickerInfoDataPB$GRectMsg getDefaultInstance()
    {
        return defaultInstance;
    }

    /**
     * Fields may arrive in any order, and a field seen twice keeps the last value read. Fields
     * absent from the input stay 0.0 with their presence bit clear.
     */
    private CStickerInfoDataPB$GRectMsg(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        initFields();
        UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                // Each tag is (field number << 3) | wire type. Floats use wire type 5, fixed 32
                // bit, so field 1 is 13, field 2 is 21, field 3 is 29 and field 4 is 37.
                int tag = input.readTag();
                switch (tag) {
                    default:
                        // Unrecognised tags are kept in unknownFields, including a known field
                        // number arriving with another wire type. A false result comes from an
                        // end-group tag and ends the loop.
                        if (parseUnknownField(input, unknownFields, extensionRegistry, tag)) break;
                        done = true; break;
                    // readTag returns 0 at the end of input, so running out of bytes ends parsing
                    // normally.
                    case 0:
                        done = true; break;
                    case 13:
                        this.bitField0_ |= 1;
                        this.x_ = input.readFloat();
                        break;
                    case 21:
                        this.bitField0_ |= 2;
                        this.y_ = input.readFloat();
                        break;
                    case 29:
                        this.bitField0_ |= 4;
                        this.width_ = input.readFloat();
                        break;
                    case 37:
                        this.bitField0_ |= 8;
                        this.height_ = input.readFloat();
                        break;
                } }
        }
        catch (InvalidProtocolBufferException e) {
            // The partially filled message is attached so a caller can see what was read before
            // the failure.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
        }
        finally {
            // Runs on failure too, so the unfinished message also carries the unknown fields
            // gathered so far.
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    public static final Descriptors.Descriptor getDescriptor()
    {
        return CStickerInfoDataPB.gRectMsgDescriptor;
    }

    protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable()
    {
        return CStickerInfoDataPB.gRectMsgFieldAccessorTable.ensureFieldAccessorsInitialized(CStickerInfoDataPB$GRectMsg.class, GRectMsgBuilder.class);
    }

    public Parser<CStickerInfoDataPB$GRectMsg> getParserForType() { return PARSER;
    }

    /**
     * Presence masks are 0x1 x, 0x2 y, 0x4 width and 0x8 height. writeTo and getSerializedSize
     * test the same masks.
     */
    public boolean hasX() { return (this.bitField0_ & 0x1) == 1; } 
    public float getX() {
        return this.x_;
    }

    public boolean hasY() {
        return (this.bitField0_ & 0x2) == 2;
    }

    public float getY() {
        return this.y_;
    }

    public boolean hasWidth() {
        return (this.bitField0_ & 0x4) == 4;
    }

    public float getWidth() {
        return this.width_;
    }

    public boolean hasHeight() {
        return (this.bitField0_ & 0x8) == 8;
    }

    public float getHeight() {
        return this.height_;
    }

    private void initFields()
    {
        this.x_ = 0.0F;
        this.y_ = 0.0F;
        this.width_ = 0.0F;
        this.height_ = 0.0F;
    }

    /**
     * The result is cached as -1 not yet checked, 0 missing a required field, or 1 complete.
     * Caching holds because the fields do not change after construction.
     */
    public final boolean isInitialized()
    {
        byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized != -1) {
            return isInitialized == 1;
        }
        if (!(hasX())) {
            this.memoizedIsInitialized = 0;
            return false;
        }
        if (!(hasY())) {
            this.memoizedIsInitialized = 0;
            return false;
        }
        if (!(hasWidth())) {
            this.memoizedIsInitialized = 0;
            return false;
        }
        if (!(hasHeight())) {
            this.memoizedIsInitialized = 0;
            return false;
        }
        this.memoizedIsInitialized = 1;
        return true;
    }

    public void writeTo(CodedOutputStream output) throws IOException
    {
        // Fills the size cache before writing. Fields are written in field-number order, then the
        // unknown fields.
        getSerializedSize();
        if ((this.bitField0_ & 0x1) == 1) {
            output.writeFloat(1, this.x_);
        }
        if ((this.bitField0_ & 0x2) == 2) {
            output.writeFloat(2, this.y_);
        }
        if ((this.bitField0_ & 0x4) == 4) {
            output.writeFloat(3, this.width_);
        }
        if ((this.bitField0_ & 0x8) == 8) {
            output.writeFloat(4, this.height_);
        }
        getUnknownFields().writeTo(output);
    }

    /**
     * Each set float costs 5 bytes, one tag byte and four data bytes. A fully set rectangle is
     * therefore 20 bytes plus any unknown fields.
     */
    public int getSerializedSize() {
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }

        size = 0;
        if ((this.bitField0_ & 0x1) == 1) {
            size += CodedOutputStream.computeFloatSize(1, this.x_);
        }
        if ((this.bitField0_ & 0x2) == 2) {
            size += CodedOutputStream.computeFloatSize(2, this.y_);
        }
        if ((this.bitField0_ & 0x4) == 4) {
            size += CodedOutputStream.computeFloatSize(3, this.width_);
        }
        if ((this.bitField0_ & 0x8) == 8) {
            size += CodedOutputStream.computeFloatSize(4, this.height_);
        }
        size += getUnknownFields().getSerializedSize();
        this.memoizedSerializedSize = size;
        return size;
    }

    protected Object writeReplace()
            throws ObjectStreamException
    {
        return super.writeReplace();
    }

    public static CStickerInfoDataPB$GRectMsg parseFrom(ByteString data)
            throws InvalidProtocolBufferException
    {
        return PARSER.parseFrom(data);
    }

    public static CStickerInfoDataPB$GRectMsg parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException
    {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static CStickerInfoDataPB$GRectMsg parseFrom(byte[] data) throws InvalidProtocolBufferException
    {
        return PARSER.parseFrom(data);
    }

    public static CStickerInfoDataPB$GRectMsg parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException
    {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static CStickerInfoDataPB$GRectMsg parseFrom(InputStream input)
            throws InvalidProtocolBufferException
    {
        return PARSER.parseFrom(input);
    }

    public static CStickerInfoDataPB$GRectMsg parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException
    {
        return PARSER.parseFrom(input, extensionRegistry);
    }

    /**
     * Reads a varint length prefix before the message, and returns null if the stream is already
     * at its end.
     */
    public static CStickerInfoDataPB$GRectMsg parseDelimitedFrom(InputStream input)
            throws InvalidProtocolBufferException
    {
        return PARSER.parseDelimitedFrom(input);
    }

    public static CStickerInfoDataPB$GRectMsg parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException
    {
        return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }

    public static CStickerInfoDataPB$GRectMsg parseFrom(CodedInputStream input) throws InvalidProtocolBufferException
    {
        return PARSER.parseFrom(input);
    }

    public static CStickerInfoDataPB$GRectMsg parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException
    {
        return PARSER.parseFrom(input, extensionRegistry);
    }

    public static GRectMsgBuilder newBuilder() {
        return GRectMsgBuilder.create();
    }

    public GRectMsgBuilder newBuilderForType() {
        return newBuilder();
    }

    public static GRectMsgBuilder newBuilder(CStickerInfoDataPB$GRectMsg prototype) {
        return newBuilder().mergeFrom(prototype);
    }

    public GRectMsgBuilder toBuilder() {
        return newBuilder(this);
    }

    protected GRectMsgBuilder newBuilderForType(GeneratedMessage.BuilderParent parent)
    {
        GRectMsgBuilder builder = new GRectMsgBuilder(parent);
        return builder;
    }

    public CStickerInfoDataPB$GRectMsg getDefaultInstanceForType()
    {
        return defaultInstance;
    }

    public final UnknownFieldSet getUnknownFields()
    {
        return this.unknownFields;
    }

    private static final long serialVersionUID = 0L;
    private byte memoizedIsInitialized;
    private int memoizedSerializedSize;
    int bitField0_;
    public static final int X_FIELD_NUMBER = 1;
    float x_;
    public static final int Y_FIELD_NUMBER = 2;
    float y_;
    public static final int WIDTH_FIELD_NUMBER = 3;
    float width_;
    public static final int HEIGHT_FIELD_NUMBER = 4;
    float height_;
    public static Parser<CStickerInfoDataPB$GRectMsg> PARSER = new GRectMsgParser();
    /**
     * Built by the constructor that skips initFields. The static block below zeroes its fields
     * after PARSER and this instance exist.
     */
    private static final CStickerInfoDataPB$GRectMsg defaultInstance = new CStickerInfoDataPB$GRectMsg(true);

    private final UnknownFieldSet unknownFields;

    static { defaultInstance.initFields(); }

}
