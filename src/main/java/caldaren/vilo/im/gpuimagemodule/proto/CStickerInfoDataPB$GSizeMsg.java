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
 * Immutable size message with two int32 fields, width (1) and height (2). isInitialized requires
 * both. Bit 0x1 of bitField0_ marks width as present and 0x2 marks height.
 */
public final class CStickerInfoDataPB$GSizeMsg extends GeneratedMessage implements FilterOrBuilder {
    private CStickerInfoDataPB$GSizeMsg(GeneratedMessage.Builder<?> builder)
    {
        super(builder);
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
        this.unknownFields = builder.getUnknownFields();
    }

    private CStickerInfoDataPB$GSizeMsg(boolean noInit)
    {
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
        this.unknownFields = UnknownFieldSet.getDefaultInstance();
    }

    public static CStickerInfoDataPB$GSizeMsg getDefaultInstance()
    {
        return defaultInstance;
    }

    /**
     * Input order does not matter, and a repeated field keeps its last value. Absent fields stay 0
     * with their bit clear.
     */
    private CStickerInfoDataPB$GSizeMsg(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        initFields();
        UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                // Tags are (field number << 3) | wire type. int32 uses wire type 0, varint, so
                // width is 8 and height is 16. A known number arriving with another wire type
                // falls to default and is kept as an unknown field.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true; break;
                    default:
                        // A false result comes from an end-group tag and ends parsing.
                        if (parseUnknownField(input, unknownFields, extensionRegistry, tag)) break;
                        done = true; break;
                    case 8:
                        this.bitField0_ |= 1;
                        this.width_ = input.readInt32();
                        break;
                    case 16:
                        this.bitField0_ |= 2;
                        this.height_ = input.readInt32();
                        break;
                } }
        }
        catch (InvalidProtocolBufferException e) {
            // The partially filled message travels with the exception.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
        }
        finally {
            // Runs even when parsing throws, so the unfinished message keeps the unknown fields
            // read so far.
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    public static final Descriptors.Descriptor getDescriptor()
    {
        return CStickerInfoDataPB.gSizeMsgDescriptor;
    }

    protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable()
    {
        return CStickerInfoDataPB.gSizeMsgFieldAccessorTable.ensureFieldAccessorsInitialized(CStickerInfoDataPB$GSizeMsg.class, GSizeMsgBuilder.class);
    }

    public Parser<CStickerInfoDataPB$GSizeMsg> getParserForType() { return PARSER;
    }

    public boolean hasWidth() { return (this.bitField0_ & 0x1) == 1;
    }

    public int getWidth() {
        return this.width_;
    }

    public boolean hasHeight() {
        return (this.bitField0_ & 0x2) == 2;
    }

    public int getHeight() {
        return this.height_;
    }

    private void initFields()
    {
        this.width_ = 0;
        this.height_ = 0;
    }

    /**
     * Cached as -1 unchecked, 0 incomplete, or 1 complete. A message with only width set reports
     * false.
     */
    public final boolean isInitialized()
    {
        byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized != -1) {
            return isInitialized == 1;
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
        // Fills the size cache first. Width is written before height, then the unknown fields
        // follow.
        getSerializedSize();
        if ((this.bitField0_ & 0x1) == 1) {
            output.writeInt32(1, this.width_);
        }
        if ((this.bitField0_ & 0x2) == 2) {
            output.writeInt32(2, this.height_);
        }
        getUnknownFields().writeTo(output);
    }

    /**
     * int32 values are varints, so a width of 1920 takes one tag byte and two data bytes, 3 in
     * all. A negative value is sign-extended to 64 bits and takes 10 data bytes, 11 with the tag.
     * The total is cached because the fields never change.
     */
    public int getSerializedSize() {
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }

        size = 0;
        if ((this.bitField0_ & 0x1) == 1) {
            size += CodedOutputStream.computeInt32Size(1, this.width_);
        }
        if ((this.bitField0_ & 0x2) == 2) {
            size += CodedOutputStream.computeInt32Size(2, this.height_);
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

    public static CStickerInfoDataPB$GSizeMsg parseFrom(ByteString data)
            throws InvalidProtocolBufferException
    {
        return PARSER.parseFrom(data);
    }

    public static CStickerInfoDataPB$GSizeMsg parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException
    {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static CStickerInfoDataPB$GSizeMsg parseFrom(byte[] data) throws InvalidProtocolBufferException
    {
        return PARSER.parseFrom(data);
    }

    public static CStickerInfoDataPB$GSizeMsg parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException
    {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static CStickerInfoDataPB$GSizeMsg parseFrom(InputStream input)
            throws InvalidProtocolBufferException
    {
        return PARSER.parseFrom(input);
    }

    public static CStickerInfoDataPB$GSizeMsg parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException
    {
        return PARSER.parseFrom(input, extensionRegistry);
    }

    /**
     * Expects a varint length prefix, and returns null when the stream is at its end before any
     * byte.
     */
    public static CStickerInfoDataPB$GSizeMsg parseDelimitedFrom(InputStream input)
            throws InvalidProtocolBufferException
    {
        return PARSER.parseDelimitedFrom(input);
    }

    public static CStickerInfoDataPB$GSizeMsg parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException
    {
        return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }

    public static CStickerInfoDataPB$GSizeMsg parseFrom(CodedInputStream input) throws InvalidProtocolBufferException
    {
        return PARSER.parseFrom(input);
    }

    public static CStickerInfoDataPB$GSizeMsg parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException
    {
        return PARSER.parseFrom(input, extensionRegistry);
    }

    public static GSizeMsgBuilder newBuilder() {
        return GSizeMsgBuilder.create();
    }

    public GSizeMsgBuilder newBuilderForType() {
        return newBuilder();
    }

    /**
     * Starts from an empty builder and merges the prototype's set fields and unknown fields into
     * it.
     */
    public static GSizeMsgBuilder newBuilder(CStickerInfoDataPB$GSizeMsg prototype) {
        return newBuilder().mergeFrom(prototype);
    }

    public GSizeMsgBuilder toBuilder() {
        return newBuilder(this);
    }

    protected GSizeMsgBuilder newBuilderForType(GeneratedMessage.BuilderParent parent)
    {
        GSizeMsgBuilder builder = new GSizeMsgBuilder(parent);
        return builder;
    }

    public CStickerInfoDataPB$GSizeMsg getDefaultInstanceForType()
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
    public static final int WIDTH_FIELD_NUMBER = 1;
    int width_;
    public static final int HEIGHT_FIELD_NUMBER = 2;
    int height_;
    public static Parser<CStickerInfoDataPB$GSizeMsg> PARSER = new GSizeMsgParser();
    /**
     * Created by the constructor that skips initFields. The static block after it zeroes both
     * fields.
     */
    private static final CStickerInfoDataPB$GSizeMsg defaultInstance = new CStickerInfoDataPB$GSizeMsg(true);

    private final UnknownFieldSet unknownFields;

    static { defaultInstance.initFields(); }

}
