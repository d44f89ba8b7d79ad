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
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Immutable sticker position message. It has four required fields, an optional sprite rectangle
 * and a repeated float list of vertices.
 */
public final class CStickerInfoDataPB$StickerPositionStateMsg extends GeneratedMessage
        implements TextureOrBuilder
{
    public static final int ACTIVE_FIELD_NUMBER = 1;
    public static final int ANGLE_FIELD_NUMBER = 4;
    public static final int BOXBOUNDS_FIELD_NUMBER = 3;
    public static final int SPRITEBOUNDS_FIELD_NUMBER = 5;
    public static final int TIMESTAMP_FIELD_NUMBER = 2;
    public static final int VERTICES_FIELD_NUMBER = 6;

    private CStickerInfoDataPB$StickerPositionStateMsg(GeneratedMessage.Builder<?> builder)
    {
        super(builder);
        // -1 marks both memoized values as not yet computed.
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;

        this.unknownFields = builder.getUnknownFields();
    }

    /**
     * Used only for the default instance. Its fields are filled by initFields in the static block.
     */
    private CStickerInfoDataPB$StickerPositionStateMsg(boolean noInit)
    {
        this.memoizedIsInitialized = -1;

        this.memoizedSerializedSize = -1;

        this.unknownFields = UnknownFieldSet.getDefaultInstance();
    }

    private static final CStickerInfoDataPB$StickerPositionStateMsg defaultInstance;
    private final UnknownFieldSet unknownFields;
    int bitField0_;
    boolean active_;
    double timestamp_;
    CStickerInfoDataPB$GRectMsg boxBounds_;
    double angle_;
    CStickerInfoDataPB$GRectMsg spriteBounds_;
    List<Float> vertices_;

    public static CStickerInfoDataPB$StickerPositionStateMsg getDefaultInstance() {
        return defaultInstance;
    }

    @Override
    public CStickerInfoDataPB$StickerPositionStateMsg getDefaultInstanceForType() {
        return defaultInstance;
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    private CStickerInfoDataPB$StickerPositionStateMsg(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException
    {
        this.memoizedIsInitialized = -1;

        this.memoizedSerializedSize = -1;

        initFields();

        UnknownFieldSet.Builder unknownFields =
                UnknownFieldSet.newBuilder();
       // Holds only the vertices bit (0x20) for this parse. Repeated fields get no presence bit in
       // bitField0_.
       int  mutable_bitField0_ = 0;
        try {
            boolean done = false;
            while (!done) {
                int tag = input.readTag();
                switch (tag)
                {
                    case 0:
                        done = true;
                        break;
                    // Java matches cases by value, so placing default before the numbered cases
                    // does not change which tag goes where. A false return from parseUnknownField
                    // means an end-group tag and stops the loop.
                    default:
                        if (!parseUnknownField(input, unknownFields,
                                extensionRegistry, tag)) {
                            done = true; }
                        break;

                    case 8:
                        // Presence bits: 1 active, 2 timestamp, 4 boxBounds, 8 angle, 16
                        // spriteBounds. The has* methods and writeTo test these same bits.
                        this.bitField0_ |= 1;
                        this.active_ = input.readBool();
                        break;

                    // Tag 17 is 2 << 3 | 1: field 2 as a fixed 64-bit double. Tag 33 is field 4 in
                    // the same form.
                    case 17:
                        this.bitField0_ |= 2;
                        this.timestamp_ = input.readDouble();
                        break;

                    case 26:
                    {
                        GRectMsgBuilder subBuilder = null;
                        // A field-3 message seen again in the same stream is merged into the
                        // earlier value rather than replacing it: the old value goes into a
                        // builder, the new one is merged over it, and fields set in the later
                        // occurrence win.
                        if ((this.bitField0_ & 0x4) == 4) {
                            subBuilder = this.boxBounds_.toBuilder();
                        }

                        this.boxBounds_ = input.readMessage(CStickerInfoDataPB$GRectMsg.PARSER, extensionRegistry);

                        if (subBuilder != null) {
                            subBuilder.mergeFrom(this.boxBounds_);
                            this.boxBounds_ = subBuilder.buildPartial();
                        }

                        this.bitField0_ |= 4;
                        break;
                    }

                    case 33:
                        this.bitField0_ |= 8;
                        this.angle_ = input.readDouble();
                        break;

                    case 42:
                    {
                        GRectMsgBuilder subBuilder = null;
                        // Same merge rule as boxBounds, for field 5 under bit 16.
                        if ((this.bitField0_ & 0x10) == 16) {
                            subBuilder = this.spriteBounds_.toBuilder();
                        }

                        this.spriteBounds_ = input.readMessage(CStickerInfoDataPB$GRectMsg.PARSER, extensionRegistry);

                        if (subBuilder != null) {
                            subBuilder.mergeFrom(this.spriteBounds_);
                            this.spriteBounds_ = subBuilder.buildPartial();
                        }

                        this.bitField0_ |= 16;
                        break;
                    }

                    // Field 6 arrives in two wire forms, and both append to the same list. Tag 50
                    // (6 << 3 | 2) is one length-prefixed run of floats. Tag 53 (6 << 3 | 5) is a
                    // single 4-byte float.
                    case 50:
                        // packed encoding: a length-delimited run of floats
                        int length = input.pushLimit(input.readRawVarint32());
                        // The list is allocated only once per parse and only for a non-empty run.
                        // An empty run leaves the shared empty list from initFields, so nothing is
                        // ever added to that list.
                        if ((mutable_bitField0_ & 0x20) != 32 && input.getBytesUntilLimit() > 0) {
                            this.vertices_ = new ArrayList<>();

                            mutable_bitField0_ |= 32;
                        }
                        while (input.getBytesUntilLimit() > 0) {
                            this.vertices_.add(Float.valueOf(input.readFloat()));
                        }
                        // Restores the outer limit saved by pushLimit, so reading continues after
                        // the run instead of stopping at its end.
                        input.popLimit(length);
                        break;


                    case 53:
                        if ((mutable_bitField0_ & 0x20) != 32)
                        {
                            this.vertices_ = new ArrayList<>();

                            mutable_bitField0_ |= 32;
                        }
                        this.vertices_.add(Float.valueOf(input.readFloat()));
                }

            }

        }
        catch (InvalidProtocolBufferException e)
        {
            // The partly filled message is attached to the exception so callers can inspect what
            // was read before the error.
            throw e.setUnfinishedMessage(this);
        }
        catch (IOException e) {
            throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
        }
        finally
        {
            if ((mutable_bitField0_ & 0x20) == 32) {
                this.vertices_ = Collections.unmodifiableList(this.vertices_);
            }

            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }



    public static final Descriptors.Descriptor getDescriptor()
    {
        return CStickerInfoDataPB.stickerPositionStateMsgDescriptor;
    }

    @Override
    protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable()
    {
        return CStickerInfoDataPB.stickerPositionStateMsgFieldAccessorTable.ensureFieldAccessorsInitialized(CStickerInfoDataPB$StickerPositionStateMsg.class, StickerPositionStateMsgBuilder.class);
    }

    public static Parser<CStickerInfoDataPB$StickerPositionStateMsg> PARSER = new StickerPositionStateMsgParser();

    @Override
    public Parser<CStickerInfoDataPB$StickerPositionStateMsg> getParserForType() {
        return PARSER;
    }

    public boolean hasActive() {
        return (this.bitField0_ & 0x1) == 1;
    }

    public boolean getActive()
    {
        return this.active_;
    }

    public boolean hasTimestamp()
    {
        return (this.bitField0_ & 0x2) == 2;
    }

    public double getTimestamp()
    {
        return this.timestamp_;
    }

    public boolean hasBoxBounds()
    {
        return (this.bitField0_ & 0x4) == 4;
    }

    public CStickerInfoDataPB$GRectMsg getBoxBounds()
    {
        return this.boxBounds_;
    }

    public ImageOrBuilder getBoxBoundsOrBuilder()
    {
        return this.boxBounds_;
    }

    public boolean hasAngle()
    {
        return (this.bitField0_ & 0x8) == 8;
    }

    public double getAngle()
    {
        return this.angle_;
    }

    public boolean hasSpriteBounds()
    {
        return (this.bitField0_ & 0x10) == 16;
    }

    public CStickerInfoDataPB$GRectMsg getSpriteBounds()
    {
        return this.spriteBounds_;
    }

    public ImageOrBuilder getSpriteBoundsOrBuilder()
    {
        return this.spriteBounds_;
    }

    public List<Float> getVerticesList()
    {
        return this.vertices_;
    }

    public int getVerticesCount() {
        return this.vertices_.size();
    }
    public float getVertices(int index) {
        return this.vertices_.get(index).floatValue();
    }

    /**
     * Sets proto defaults before parsing, so absent fields read as false, 0.0, the default
     * GRectMsg or an empty list.
     */
    private void initFields() {
        this.active_ = false;
        this.timestamp_ = 0.0D;
        this.boxBounds_ = CStickerInfoDataPB$GRectMsg.getDefaultInstance();
        this.angle_ = 0.0D;
        this.spriteBounds_ = CStickerInfoDataPB$GRectMsg.getDefaultInstance();
        // Shared immutable empty list. The parser swaps in a fresh ArrayList before the first add.
        this.vertices_ = Collections.emptyList();
    }

    private byte memoizedIsInitialized;
    /**
     * Cached as 1 or 0, with -1 for unknown. The cache relies on the fields not changing after
     * construction.
     */
    @Override
    public final boolean isInitialized()
    {
        byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized != -1) return isInitialized == 1;

        // active, timestamp, boxBounds and angle must all be present. boxBounds must also be
        // initialized itself.
        if (!hasActive())
        {
            this.memoizedIsInitialized = 0;
            return false;
        }
        if (!hasTimestamp())
        {
            this.memoizedIsInitialized = 0;
            return false;
        }
        if (!hasBoxBounds())
        {
            this.memoizedIsInitialized = 0;
            return false;
        }
        if (!hasAngle())
        {
            this.memoizedIsInitialized = 0;
            return false;
        }
        if (!getBoxBounds().isInitialized())
        {
            this.memoizedIsInitialized = 0;
            return false;
        }
        // spriteBounds may be absent, but when present it must be initialized.
        if ((hasSpriteBounds()) && (!getSpriteBounds().isInitialized()))
        {
            this.memoizedIsInitialized = 0;
            return false;
        }
        this.memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
            throws IOException
    {
        // Computing sizes first memoizes the nested message sizes that writeMessage needs for its
        // length prefixes.
        getSerializedSize();
        if ((this.bitField0_ & 0x1) == 1) {
            output.writeBool(1, this.active_);
        }
        if ((this.bitField0_ & 0x2) == 2) {
            output.writeDouble(2, this.timestamp_);
        }
        if ((this.bitField0_ & 0x4) == 4) {
            output.writeMessage(3, this.boxBounds_);
        }
        if ((this.bitField0_ & 0x8) == 8) {
            output.writeDouble(4, this.angle_);
        }
        if ((this.bitField0_ & 0x10) == 16) {
            output.writeMessage(5, this.spriteBounds_);
        }
        // Vertices are always written unpacked, one tag 53 per value, though the parser also
        // accepts the packed form.
        for (int i = 0; i < this.vertices_.size(); i++) {
            output.writeFloat(6, this.vertices_.get(i).floatValue());
        }

        getUnknownFields().writeTo(output);
    }

    private int memoizedSerializedSize;
    @Override
    public int getSerializedSize()
    {
        int size = this.memoizedSerializedSize;
        // Repeated calls return the first result. The size is computed once per message.
        if (size != -1) return size;

        size = 0;
        if ((this.bitField0_ & 0x1) == 1) {
            size += CodedOutputStream.computeBoolSize(1, this.active_);
        }
        if ((this.bitField0_ & 0x2) == 2) {
            size += CodedOutputStream.computeDoubleSize(2, this.timestamp_);
        }
        if ((this.bitField0_ & 0x4) == 4) {
            size += CodedOutputStream.computeMessageSize(3, this.boxBounds_);
        }
        if ((this.bitField0_ & 0x8) == 8) {
            size += CodedOutputStream.computeDoubleSize(4, this.angle_);
        }
        if ((this.bitField0_ & 0x10) == 16) {
            size += CodedOutputStream.computeMessageSize(5, this.spriteBounds_);
        }
        // each vertex: a 4-byte float plus a 1-byte tag
        size += 4 * getVerticesList().size();
        // Example: three vertices add 12 + 3 = 15 bytes. This matches the unpacked form written by
        // writeTo.
        size += 1 * getVerticesList().size();

        size += getUnknownFields().getSerializedSize();
        this.memoizedSerializedSize = size;
        return size;
    }

    private static final long serialVersionUID = 0L;

    @Override
    protected Object writeReplace()
    {
        return super.writeReplace();
    }

    public static CStickerInfoDataPB$StickerPositionStateMsg parseFrom(ByteString data)
            throws InvalidProtocolBufferException
    {
        return PARSER.parseFrom(data);
    }

    public static CStickerInfoDataPB$StickerPositionStateMsg parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException
    {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static CStickerInfoDataPB$StickerPositionStateMsg parseFrom(byte[] data)
            throws InvalidProtocolBufferException
    {
        return PARSER.parseFrom(data);
    }

    public static CStickerInfoDataPB$StickerPositionStateMsg parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException
    {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static CStickerInfoDataPB$StickerPositionStateMsg parseFrom(InputStream input)
            throws InvalidProtocolBufferException
    {
        return PARSER.parseFrom(input);
    }

    public static CStickerInfoDataPB$StickerPositionStateMsg parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException
    {
        return PARSER.parseFrom(input, extensionRegistry);
    }

    public static CStickerInfoDataPB$StickerPositionStateMsg parseDelimitedFrom(InputStream input)
            throws InvalidProtocolBufferException
    {
        return PARSER.parseDelimitedFrom(input);
    }

    public static CStickerInfoDataPB$StickerPositionStateMsg parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException
    {
        return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }

    public static CStickerInfoDataPB$StickerPositionStateMsg parseFrom(CodedInputStream input)
            throws InvalidProtocolBufferException
    {
        return PARSER.parseFrom(input);
    }

    public static CStickerInfoDataPB$StickerPositionStateMsg parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException
    {
        return PARSER.parseFrom(input, extensionRegistry);
    }

    public static StickerPositionStateMsgBuilder newBuilder() {
        return StickerPositionStateMsgBuilder.create();
    }
    @Override
    public StickerPositionStateMsgBuilder newBuilderForType() {
        return newBuilder();
    }
    public static StickerPositionStateMsgBuilder newBuilder(CStickerInfoDataPB$StickerPositionStateMsg prototype) {
        return newBuilder().mergeFrom(prototype);
    }
    @Override
    public StickerPositionStateMsgBuilder toBuilder() {
        return newBuilder(this);
    }

    @Override
    protected StickerPositionStateMsgBuilder newBuilderForType(GeneratedMessage.BuilderParent parent)
    {
        StickerPositionStateMsgBuilder builder = new StickerPositionStateMsgBuilder(parent);
        return builder;
    }

    static
    {
        defaultInstance = new CStickerInfoDataPB$StickerPositionStateMsg(true);

        defaultInstance.initFields();
    }
}
