package caldaren.vilo.im.gpuimagemodule.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors.Descriptor;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.GeneratedMessage.BuilderParent;
import com.google.protobuf.GeneratedMessage.FieldAccessorTable;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;

public final class CStickerInfoDataPB$TextInfoMsg extends GeneratedMessage implements LayerOrBuilder {
    public static final int BITMAP_FIELD_NUMBER = 5;
    public static final int FLIP_FIELD_NUMBER = 12;
    public static final int INFO_FIELD_NUMBER = 4;
    public static final int LOCATION_FIELD_NUMBER = 7;
    public static final int PADDINGBOTTOM_FIELD_NUMBER = 11;
    public static final int PADDINGLEFT_FIELD_NUMBER = 9;
    public static final int PADDINGRIGHT_FIELD_NUMBER = 8;
    public static final int PADDINGTOP_FIELD_NUMBER = 10;
    public static final int SIZE_FIELD_NUMBER = 6;
    private static final long serialVersionUID = 0;
    CStickerInfoDataPB$TextTieInfoMsg info_;
    /**
     * These are presence bits, one per optional field: info 1, bitmap 2, size 4, location 8,
     * paddingRight 16, paddingLeft 32, paddingTop 64, paddingBottom 128, flip 256. A has method
     * reads the bit, not the value.
     */
    int bitField0_;
    ByteString bitmap_;
    CStickerInfoDataPB$GSizeMsg size_;
    CStickerInfoDataPB$GRectMsg location_;
    int paddingRight_;
    int paddingLeft_;
    int paddingTop_;
    int paddingBottom_;
    boolean flip_;
    private byte memoizedIsInitialized = -1;
    private int memoizedSerializedSize = -1;
    
    public static Parser<CStickerInfoDataPB$TextInfoMsg> PARSER = new TextInfoMsgParser();
    private static final CStickerInfoDataPB$TextInfoMsg defaultInstance;
    static {
        // The shared default instance skips parsing and uses the empty unknown-field set. Its
        // fields are filled by initFields with every presence bit clear.
        defaultInstance = new CStickerInfoDataPB$TextInfoMsg(true);
        defaultInstance.initFields();
    }
    
    /**
     * Unknown fields are taken from the builder so fields that were unrecognised on input survive
     * a rebuild.
     */
    private CStickerInfoDataPB$TextInfoMsg(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
        super(builder);
        this.unknownFields = builder.getUnknownFields();
    }
    private CStickerInfoDataPB$TextInfoMsg(boolean noInit) {
        this.unknownFields = UnknownFieldSet.getDefaultInstance();
    }
    public static CStickerInfoDataPB$TextInfoMsg getDefaultInstance() {
        return defaultInstance;
    }
    
    public CStickerInfoDataPB$TextInfoMsg getDefaultInstanceForType() {
        return defaultInstance;
    }
    
    private final UnknownFieldSet unknownFields;
    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }
    /**
     * This parses until tag 0, end-group or error. initFields runs first so any field missing from
     * the input keeps its default value.
     */
    private CStickerInfoDataPB$TextInfoMsg(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        com.google.protobuf.UnknownFieldSet.Builder unknownFields2;
        boolean done;
        int tag;
        initFields();
        done = false;
        unknownFields2 = UnknownFieldSet.newBuilder();
        while (!done) {
            try {
                try {
                    boolean stop;
                    tag = input.readTag();
                    // Each tag is (field number << 3) | wire type. For example, 34 = 4 << 3 | 2 is
                    // field 4 length-delimited, and 96 = 12 << 3 | 0 is field 12 as a varint. Tag
                    // 0 means end of input.
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        case 34: {
                            // A repeated embedded-message field is merged into the value already
                            // read rather than replacing it, so a second field 4 only overwrites
                            // the sub-fields it carries. Scalar fields below simply take the last
                            // value seen.
                            TextTieInfoMsgBuilder subBuilder = (this.bitField0_ & 1) == 1 ? this.info_.toBuilder() : null;
                            this.info_ = input.readMessage(CStickerInfoDataPB$TextTieInfoMsg.PARSER, extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(this.info_);
                                this.info_ = subBuilder.buildPartial();
                            }
                            this.bitField0_ |= 1;
                            break;
                        }
                        case 42:
                            this.bitField0_ |= 2;
                            this.bitmap_ = input.readBytes();
                            break;
                        case 50: {
                            GSizeMsgBuilder subBuilder = (this.bitField0_ & 4) == 4 ? this.size_.toBuilder() : null;
                            this.size_ = input.readMessage(CStickerInfoDataPB$GSizeMsg.PARSER, extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(this.size_);
                                this.size_ = subBuilder.buildPartial();
                            }
                            this.bitField0_ |= 4;
                            break;
                        }
                        case 58: {
                            GRectMsgBuilder subBuilder = (this.bitField0_ & 8) == 8 ? this.location_.toBuilder() : null;
                            this.location_ = input.readMessage(CStickerInfoDataPB$GRectMsg.PARSER, extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(this.location_);
                                this.location_ = subBuilder.buildPartial();
                            }
                            this.bitField0_ |= 8;
                            break;
                        }
                        case 64:
                            this.bitField0_ |= 16;
                            this.paddingRight_ = input.readInt32();
                            break;
                        case 72:
                            this.bitField0_ |= 32;
                            this.paddingLeft_ = input.readInt32();
                            break;
                        case 80:
                            this.bitField0_ |= 64;
                            this.paddingTop_ = input.readInt32();
                            break;
                        case 88:
                            this.bitField0_ |= 128;
                            this.paddingBottom_ = input.readInt32();
                            break;
                        case 96:
                            this.bitField0_ |= 256;
                            this.flip_ = input.readBool();
                            break;
                        default:
                            // Unrecognised tags are kept in unknownFields2 so they are written
                            // back out unchanged. A false return means an end-group tag was hit,
                            // which ends this message.
                            stop = parseUnknownField(input, unknownFields2, extensionRegistry, tag);
                            if (!stop) {
                                done = true;
                            }
                    }
                    continue;
                } catch (InvalidProtocolBufferException e) {
                    throw e.setUnfinishedMessage(this);
                } catch (IOException e) {
                    // Plain I/O errors are rewrapped so callers only ever see
                    // InvalidProtocolBufferException, with the partly parsed message attached.
                    throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
                }
            } catch (Throwable e) {
                this.unknownFields = unknownFields2.build();
                makeExtensionsImmutable();
                throw e;
            }
        }
        this.unknownFields = unknownFields2.build();
        makeExtensionsImmutable();
    }
    
    
    
    public static final Descriptor getDescriptor() {
        return CStickerInfoDataPB.textInfoMsgDescriptor;
    }

    protected FieldAccessorTable internalGetFieldAccessorTable() {
        return CStickerInfoDataPB.textInfoMsgFieldAccessorTable.ensureFieldAccessorsInitialized(CStickerInfoDataPB$TextInfoMsg.class, TextInfoMsgBuilder.class);
    }
    
    
    public Parser<CStickerInfoDataPB$TextInfoMsg> getParserForType() {
        return PARSER;
    }
    public boolean hasInfo() {
        return (this.bitField0_ & 1) == 1;
    }

    public CStickerInfoDataPB$TextTieInfoMsg getInfo() {
        return this.info_;
    }

    public ResultOrBuilder getInfoOrBuilder() {
        return this.info_;
    }

    public boolean hasBitmap() {
        return (this.bitField0_ & 2) == 2;
    }

    public ByteString getBitmap() {
        return this.bitmap_;
    }

    public boolean hasSize() {
        return (this.bitField0_ & 4) == 4;
    }

    public CStickerInfoDataPB$GSizeMsg getSize() {
        return this.size_;
    }

    public FilterOrBuilder getSizeOrBuilder() {
        return this.size_;
    }

    public boolean hasLocation() {
        return (this.bitField0_ & 8) == 8;
    }

    public CStickerInfoDataPB$GRectMsg getLocation() {
        return this.location_;
    }

    public ImageOrBuilder getLocationOrBuilder() {
        return this.location_;
    }

    public boolean hasPaddingRight() {
        return (this.bitField0_ & 16) == 16;
    }

    public int getPaddingRight() {
        return this.paddingRight_;
    }

    public boolean hasPaddingLeft() {
        return (this.bitField0_ & 32) == 32;
    }

    public int getPaddingLeft() {
        return this.paddingLeft_;
    }

    public boolean hasPaddingTop() {
        return (this.bitField0_ & 64) == 64;
    }

    public int getPaddingTop() {
        return this.paddingTop_;
    }

    public boolean hasPaddingBottom() {
        return (this.bitField0_ & 128) == 128;
    }

    public int getPaddingBottom() {
        return this.paddingBottom_;
    }

    public boolean hasFlip() {
        return (this.bitField0_ & 256) == 256;
    }

    public boolean getFlip() {
        return this.flip_;
    }

    /**
     * Absent fields read as these defaults, such as empty bytes, zero padding, false flip, and the
     * shared default sub-messages, so getters never return null. Presence must be checked with the
     * has methods.
     */
    private void initFields() {
        this.info_ = CStickerInfoDataPB$TextTieInfoMsg.getDefaultInstance();
        this.bitmap_ = ByteString.EMPTY;
        this.size_ = CStickerInfoDataPB$GSizeMsg.getDefaultInstance();
        this.location_ = CStickerInfoDataPB$GRectMsg.getDefaultInstance();
        this.paddingRight_ = 0;
        this.paddingLeft_ = 0;
        this.paddingTop_ = 0;
        this.paddingBottom_ = 0;
        this.flip_ = false;
    }
    /**
     * The result is cached: -1 means not yet checked, 0 means false and 1 means true. Info and
     * bitmap must both be present and info must itself be initialized. Size and location are only
     * checked when present.
     */
    public final boolean isInitialized() {
        byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized != -1) {
            if (isInitialized == 1) {
                return true;
            }
            return false;
        } else if (!hasInfo()) {
            this.memoizedIsInitialized = 0;
            return false;
        } else if (!hasBitmap()) {
            this.memoizedIsInitialized = 0;
            return false;
        } else if (!getInfo().isInitialized()) {
            this.memoizedIsInitialized = 0;
            return false;
        } else if (!hasSize() || getSize().isInitialized()) {
            if (hasLocation() && !getLocation().isInitialized()) {
                this.memoizedIsInitialized = 0;
                return false;
            }
            this.memoizedIsInitialized = 1;
            return true;
        } else {
            this.memoizedIsInitialized = 0;
            return false;
        }
    }

    public void writeTo(CodedOutputStream output) throws IOException {
        // This is called for its side effect of caching sizes, including those of the nested
        // messages whose length prefixes writeMessage needs.
        getSerializedSize();
        // Fields are written in ascending field number, and only those whose presence bit is set.
        // Unknown fields go last.
        if ((this.bitField0_ & 1) == 1) {
            output.writeMessage(4, this.info_);
        }
        if ((this.bitField0_ & 2) == 2) {
            output.writeBytes(5, this.bitmap_);
        }
        if ((this.bitField0_ & 4) == 4) {
            output.writeMessage(6, this.size_);
        }
        if ((this.bitField0_ & 8) == 8) {
            output.writeMessage(7, this.location_);
        }
        if ((this.bitField0_ & 16) == 16) {
            output.writeInt32(8, this.paddingRight_);
        }
        if ((this.bitField0_ & 32) == 32) {
            output.writeInt32(9, this.paddingLeft_);
        }
        if ((this.bitField0_ & 64) == 64) {
            output.writeInt32(10, this.paddingTop_);
        }
        if ((this.bitField0_ & 128) == 128) {
            output.writeInt32(11, this.paddingBottom_);
        }
        if ((this.bitField0_ & 256) == 256) {
            output.writeBool(12, this.flip_);
        }
        getUnknownFields().writeTo(output);
    }

    /**
     * The size is computed once and cached, with -1 meaning not yet computed. For example,
     * paddingRight = 5 costs 1 tag byte plus 1 varint byte, 2 in all. A negative int32 is
     * sign-extended to a 10-byte varint, giving 11.
     */
    public int getSerializedSize() {
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if ((this.bitField0_ & 1) == 1) {
            size = 0 + CodedOutputStream.computeMessageSize(4, this.info_);
        }
        if ((this.bitField0_ & 2) == 2) {
            size += CodedOutputStream.computeBytesSize(5, this.bitmap_);
        }
        if ((this.bitField0_ & 4) == 4) {
            size += CodedOutputStream.computeMessageSize(6, this.size_);
        }
        if ((this.bitField0_ & 8) == 8) {
            size += CodedOutputStream.computeMessageSize(7, this.location_);
        }
        if ((this.bitField0_ & 16) == 16) {
            size += CodedOutputStream.computeInt32Size(8, this.paddingRight_);
        }
        if ((this.bitField0_ & 32) == 32) {
            size += CodedOutputStream.computeInt32Size(9, this.paddingLeft_);
        }
        if ((this.bitField0_ & 64) == 64) {
            size += CodedOutputStream.computeInt32Size(10, this.paddingTop_);
        }
        if ((this.bitField0_ & 128) == 128) {
            size += CodedOutputStream.computeInt32Size(11, this.paddingBottom_);
        }
        if ((this.bitField0_ & 256) == 256) {
            size += CodedOutputStream.computeBoolSize(12, this.flip_);
        }
        size += getUnknownFields().getSerializedSize();
        this.memoizedSerializedSize = size;
        return size;
    }

    /**
     * Java serialization is routed through the superclass replacement, which writes the message in
     * its protobuf byte form.
     */
    protected Object writeReplace() throws ObjectStreamException {
        return super.writeReplace();
    }

    public static CStickerInfoDataPB$TextInfoMsg parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static CStickerInfoDataPB$TextInfoMsg parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static CStickerInfoDataPB$TextInfoMsg parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static CStickerInfoDataPB$TextInfoMsg parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static CStickerInfoDataPB$TextInfoMsg parseFrom(InputStream input) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(input);
    }

    public static CStickerInfoDataPB$TextInfoMsg parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(input, extensionRegistry);
    }

    /**
     * This reads a varint length prefix first, so several messages can share one stream.
     */
    public static CStickerInfoDataPB$TextInfoMsg parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
        return PARSER.parseDelimitedFrom(input);
    }

    public static CStickerInfoDataPB$TextInfoMsg parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }

    public static CStickerInfoDataPB$TextInfoMsg parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(input);
    }

    public static CStickerInfoDataPB$TextInfoMsg parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(input, extensionRegistry);
    }

    public static TextInfoMsgBuilder newBuilder() {
        return TextInfoMsgBuilder.create();
    }

    public TextInfoMsgBuilder newBuilderForType() {
        return newBuilder();
    }

    /**
     * This copies the prototype into a fresh builder. Only fields whose presence bits are set are
     * carried over by mergeFrom.
     */
    public static TextInfoMsgBuilder newBuilder(CStickerInfoDataPB$TextInfoMsg prototype) {
        return newBuilder().mergeFrom(prototype);
    }

    /**
     * The builder starts as a copy of this message, and this message itself is left unchanged.
     */
    public TextInfoMsgBuilder toBuilder() {
        return newBuilder(this);
    }

    protected TextInfoMsgBuilder newBuilderForType(BuilderParent parent) {
        return new TextInfoMsgBuilder(parent);
    }
    
    
}
