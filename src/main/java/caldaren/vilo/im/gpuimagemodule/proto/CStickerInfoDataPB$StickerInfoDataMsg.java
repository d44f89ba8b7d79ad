package caldaren.vilo.im.gpuimagemodule.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors$Descriptor;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.GeneratedMessage$Builder;
import com.google.protobuf.GeneratedMessage$BuilderParent;
import com.google.protobuf.GeneratedMessage$FieldAccessorTable;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;
import com.google.protobuf.UnknownFieldSet$Builder;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Immutable protobuf message holding an optional sprite ID (field 1), a repeated list of position
 * states (field 2), optional text info (field 3) and an optional tag string (field 4). Presence
 * bits in bitField0_ are 0x1, 0x2 and 0x4 for fields 1, 3 and 4; the repeated field has no
 * presence bit.
 */
public final class CStickerInfoDataPB$StickerInfoDataMsg extends GeneratedMessage implements PipelineOrBuilder
{
    // Fields
    int bitField0_;
    CStickerInfoDataPB$SpriteIDMsg mSpriteID_;
    List<CStickerInfoDataPB$StickerPositionStateMsg> mPosInfo_;
    CStickerInfoDataPB$TextInfoMsg mTextInfo_;
    /**
     * Holds either a String or a ByteString and switches between them lazily.
     */
    Object mTag_;
    private byte memoizedIsInitialized;
    private int memoizedSerializedSize;
    private final UnknownFieldSet unknownFields;

    // Constants
    public static final int MPOSINFO_FIELD_NUMBER = 2;
    public static final int MSPRITEID_FIELD_NUMBER = 1;
    public static final int MTAG_FIELD_NUMBER = 4;
    public static final int MTEXTINFO_FIELD_NUMBER = 3;
    private static final long serialVersionUID = 0L;

    // Stored data
    public static Parser<CStickerInfoDataPB$StickerInfoDataMsg> PARSER = new StickerInfoDataMsgParser();
    /**
     * Built without field defaults; the static block below fills them in after construction.
     */
    private static final CStickerInfoDataPB$StickerInfoDataMsg defaultInstance = new CStickerInfoDataPB$StickerInfoDataMsg(true);

    static {
        CStickerInfoDataPB$StickerInfoDataMsg.defaultInstance.initFields();
    }

    /**
     * Used only for the default instance, which has no unknown fields.
     */
    private CStickerInfoDataPB$StickerInfoDataMsg(final boolean noInit) {
        memoizedIsInitialized = -1;
        memoizedSerializedSize = -1;
        unknownFields = UnknownFieldSet.getDefaultInstance();
    }

    private CStickerInfoDataPB$StickerInfoDataMsg(final GeneratedMessage$Builder<?> builder) {
        super(builder);
        memoizedIsInitialized = -1;
        memoizedSerializedSize = -1;
        // Unknown fields collected by the builder are carried over unchanged.
        unknownFields = builder.getUnknownFields();
    }

    private CStickerInfoDataPB$StickerInfoDataMsg(final CodedInputStream stream, final ExtensionRegistryLite extensions)
            throws InvalidProtocolBufferException {
        memoizedIsInitialized = -1;
        memoizedSerializedSize = -1;
        initFields();
        final UnknownFieldSet$Builder unknownFields$Builder = UnknownFieldSet.newBuilder();
        // bit 0x2 is set once mPosInfo_ has been replaced by a mutable list
        int i = 0;
        try {
            boolean b = false;
            while (!b) {
                final int tag = stream.readTag();
                switch (tag) {
                    default: {
                        // parseUnknownField returns false on an end-group tag, which also ends
                        // this message; any other unrecognised field is kept in unknownFields.
                        if (!parseUnknownField(stream, unknownFields$Builder, extensions, tag)) {
                            b = true;
                        }
                        break;
                    }
                    // readTag returns 0 at end of input, which ends the message normally.
                    case 0: {
                        b = true;
                        break;
                    }
                    // Tags are (field number << 3) | wire type 2 (length-delimited), so 10 = 1*8+2
                    // is field 1, 18 is field 2, 26 is field 3 and 34 is field 4.
                    case 10: {
                        SpriteIDMsgBuilder spriteIDMsgBuilder;
                        // A repeated occurrence of field 1 is merged into the value already read
                        // rather than replacing it, as protobuf requires for singular message
                        // fields.
                        if ((bitField0_ & 0x1) == 0x1) {
                            spriteIDMsgBuilder = mSpriteID_.toBuilder();
                        }
                        else {
                            spriteIDMsgBuilder = null;
                        }
                        mSpriteID_ = stream.readMessage(CStickerInfoDataPB$SpriteIDMsg.PARSER, extensions);
                        if (spriteIDMsgBuilder != null) {
                            spriteIDMsgBuilder.mergeFrom(mSpriteID_);
                            mSpriteID_ = spriteIDMsgBuilder.buildPartial();
                        }
                        bitField0_ |= 0x1;
                        break;
                    }
                    case 18: {
                        // initFields left an immutable empty list here, so it must be swapped for
                        // an ArrayList before the first add.
                        if ((i & 0x2) != 0x2) {
                            mPosInfo_ = new ArrayList<>();
                            i |= 0x2;
                        }
                        mPosInfo_.add(stream.readMessage(CStickerInfoDataPB$StickerPositionStateMsg.PARSER, extensions));
                        break;
                    }
                    case 26: {
                        TextInfoMsgBuilder textInfoMsgBuilder;
                        // Same merge rule as field 1, using presence bit 0x2 of bitField0_, which
                        // is unrelated to bit 0x2 of the local list flag.
                        if ((bitField0_ & 0x2) == 0x2) {
                            textInfoMsgBuilder = mTextInfo_.toBuilder();
                        }
                        else {
                            textInfoMsgBuilder = null;
                        }
                        mTextInfo_ = stream.readMessage(CStickerInfoDataPB$TextInfoMsg.PARSER, extensions);
                        if (textInfoMsgBuilder != null) {
                            textInfoMsgBuilder.mergeFrom(mTextInfo_);
                            mTextInfo_ = textInfoMsgBuilder.buildPartial();
                        }
                        bitField0_ |= 0x2;
                        break;
                    }
                    case 34: {
                        // Stored as raw bytes; conversion to String is deferred until getMTag is
                        // called.
                        bitField0_ |= 0x4;
                        mTag_ = stream.readBytes();
                        break;
                    }
                }
            }
        }
        catch (InvalidProtocolBufferException ex) {
            throw ex.setUnfinishedMessage(this);
        }
        catch (IOException ex2) {
            // Plain I/O errors are rewrapped so callers only ever see
            // InvalidProtocolBufferException, carrying whatever was parsed so far.
            throw new InvalidProtocolBufferException(ex2.getMessage()).setUnfinishedMessage(this);
        }
        finally {
            // This runs on failure too, so the partly parsed message attached to the exception
            // still exposes a read-only list and a built unknown-field set.
            if ((i & 0x2) == 0x2) {
                mPosInfo_ = Collections.unmodifiableList(mPosInfo_);
            }
            unknownFields = unknownFields$Builder.build();
            makeExtensionsImmutable();
        }
    }

    public static final Descriptors$Descriptor getDescriptor() {
        return CStickerInfoDataPB.stickerInfoDataMsgDescriptor;
    }

    public static StickerInfoDataMsgBuilder newBuilder() {
        return StickerInfoDataMsgBuilder.create();
    }

    public static StickerInfoDataMsgBuilder newBuilder(final CStickerInfoDataPB$StickerInfoDataMsg stickerInfoDataMsg) {
        return newBuilder().mergeFrom(stickerInfoDataMsg);
    }

    public static CStickerInfoDataPB$StickerInfoDataMsg parseDelimitedFrom(final InputStream inputStream)
            throws InvalidProtocolBufferException {
        return CStickerInfoDataPB$StickerInfoDataMsg.PARSER.parseDelimitedFrom(inputStream);
    }

    public static CStickerInfoDataPB$StickerInfoDataMsg parseDelimitedFrom(final InputStream inputStream, final ExtensionRegistryLite extensionRegistryLite)
            throws InvalidProtocolBufferException {
        return CStickerInfoDataPB$StickerInfoDataMsg.PARSER.parseDelimitedFrom(inputStream, extensionRegistryLite);
    }

    public static CStickerInfoDataPB$StickerInfoDataMsg parseFrom(final ByteString byteString)
            throws InvalidProtocolBufferException {
        return CStickerInfoDataPB$StickerInfoDataMsg.PARSER.parseFrom(byteString);
    }

    public static CStickerInfoDataPB$StickerInfoDataMsg parseFrom(final ByteString byteString, final ExtensionRegistryLite extensionRegistryLite)
            throws InvalidProtocolBufferException {
        return CStickerInfoDataPB$StickerInfoDataMsg.PARSER.parseFrom(byteString, extensionRegistryLite);
    }

    public static CStickerInfoDataPB$StickerInfoDataMsg parseFrom(final CodedInputStream codedInputStream)
            throws InvalidProtocolBufferException {
        return CStickerInfoDataPB$StickerInfoDataMsg.PARSER.parseFrom(codedInputStream);
    }

    public static CStickerInfoDataPB$StickerInfoDataMsg parseFrom(final CodedInputStream codedInputStream, final ExtensionRegistryLite extensionRegistryLite)
            throws InvalidProtocolBufferException {
        return CStickerInfoDataPB$StickerInfoDataMsg.PARSER.parseFrom(codedInputStream, extensionRegistryLite);
    }

    public static CStickerInfoDataPB$StickerInfoDataMsg parseFrom(final InputStream inputStream)
            throws InvalidProtocolBufferException {
        return CStickerInfoDataPB$StickerInfoDataMsg.PARSER.parseFrom(inputStream);
    }

    public static CStickerInfoDataPB$StickerInfoDataMsg parseFrom(final InputStream inputStream, final ExtensionRegistryLite extensionRegistryLite)
            throws InvalidProtocolBufferException {
        return CStickerInfoDataPB$StickerInfoDataMsg.PARSER.parseFrom(inputStream, extensionRegistryLite);
    }

    public static CStickerInfoDataPB$StickerInfoDataMsg parseFrom(final byte[] array)
            throws InvalidProtocolBufferException {
        return CStickerInfoDataPB$StickerInfoDataMsg.PARSER.parseFrom(array);
    }

    public static CStickerInfoDataPB$StickerInfoDataMsg parseFrom(final byte[] array, final ExtensionRegistryLite extensionRegistryLite)
            throws InvalidProtocolBufferException {
        return CStickerInfoDataPB$StickerInfoDataMsg.PARSER.parseFrom(array, extensionRegistryLite);
    }

    private void initFields() {
        mSpriteID_ = CStickerInfoDataPB$SpriteIDMsg.getDefaultInstance();
        mPosInfo_ = Collections.emptyList();
        mTextInfo_ = CStickerInfoDataPB$TextInfoMsg.getDefaultInstance();
        // The default tag is the empty String, so hasMTag stays false until field 4 is parsed or
        // set.
        mTag_ = "";
    }

    public CStickerInfoDataPB$SpriteIDMsg getMSpriteID() {
        return mSpriteID_;
    }

    public ParamOrBuilder getMSpriteIDOrBuilder() {
        return mSpriteID_;
    }

    public CStickerInfoDataPB$StickerPositionStateMsg getMPosInfo(final int sell) {
        // Throws IndexOutOfBoundsException when the index is outside 0..getMPosInfoCount()-1.
        return mPosInfo_.get(sell);
    }

    public int getMPosInfoCount() {
        return mPosInfo_.size();
    }

    public List<CStickerInfoDataPB$StickerPositionStateMsg> getMPosInfoList() {
        // Returns the stored list itself; after parsing it is read-only.
        return mPosInfo_;
    }

    public TextureOrBuilder getMPosInfoOrBuilder(final int n) {
        return mPosInfo_.get(n);
    }

    public List<? extends TextureOrBuilder> getMPosInfoOrBuilderList() {
        return mPosInfo_;
    }

    public CStickerInfoDataPB$TextInfoMsg getMTextInfo() {
        return mTextInfo_;
    }

    public LayerOrBuilder getMTextInfoOrBuilder() {
        return mTextInfo_;
    }

    public String getMTag() {
        final Object mTag_ = this.mTag_;
        if (mTag_ instanceof String) {
            return (String)mTag_;
        }
        final ByteString byteString = (ByteString)mTag_;
        final String utf8 = byteString.toStringUtf8();
        // The decoded String is cached only when the bytes are valid UTF-8, so invalid input keeps
        // its original bytes for getMTagBytes and re-serialisation.
        if (byteString.isValidUtf8()) {
            this.mTag_ = utf8;
        }
        return utf8;
    }

    public ByteString getMTagBytes() {
        final Object mTag_ = this.mTag_;
        if (!(mTag_ instanceof String)) {
            return (ByteString)mTag_;
        }
        // Caches the encoded form so later size and write calls reuse it instead of re-encoding.
        final ByteString utf8 = ByteString.copyFromUtf8((String)mTag_);
        this.mTag_ = utf8;
        return utf8;
    }

    public static CStickerInfoDataPB$StickerInfoDataMsg getDefaultInstance() {
        return CStickerInfoDataPB$StickerInfoDataMsg.defaultInstance;
    }

    @Override
    public CStickerInfoDataPB$StickerInfoDataMsg getDefaultInstanceForType() {
        return CStickerInfoDataPB$StickerInfoDataMsg.defaultInstance;
    }

    @Override
    public Parser<CStickerInfoDataPB$StickerInfoDataMsg> getParserForType() {
        return CStickerInfoDataPB$StickerInfoDataMsg.PARSER;
    }

    @Override
    public int getSerializedSize() {
        // -1 means not yet computed; caching is sound because a built message does not change.
        final int memoizedSerializedSize = this.memoizedSerializedSize;
        if (memoizedSerializedSize != -1) {
            return memoizedSerializedSize;
        }
        int n = 0;
        if ((0x1 & bitField0_) == 0x1) {
            // Includes the field tag and the length prefix as well as the nested message body.
            n = CodedOutputStream.computeMessageSize(1, mSpriteID_);
        }
        int computeMessageSize = n;
        for (int i = 0; i < mPosInfo_.size(); ++i) {
            computeMessageSize += CodedOutputStream.computeMessageSize(2, mPosInfo_.get(i));
        }
        final int n3;
        final int n2 = computeMessageSize;
        if ((bitField0_ & 0x2) == 0x2) {
            computeMessageSize = n2 + CodedOutputStream.computeMessageSize(3, mTextInfo_);
        }
        if ((bitField0_ & 0x4) == 0x4) {
            n3 = computeMessageSize + CodedOutputStream.computeBytesSize(4, this.getMTagBytes());
        }
        else {
            n3 = computeMessageSize;
        }
        final int n4 = n3 + this.getUnknownFields().getSerializedSize();
        this.memoizedSerializedSize = n4;
        return n4;
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return unknownFields;
    }

    public boolean hasMSpriteID() {
        return (bitField0_ & 0x1) == 0x1;
    }

    public boolean hasMTextInfo() {
        return (bitField0_ & 0x2) == 0x2;
    }

    public boolean hasMTag() {
        return (bitField0_ & 0x4) == 0x4;
    }

    @Override
    protected GeneratedMessage$FieldAccessorTable internalGetFieldAccessorTable() {
        return CStickerInfoDataPB.stickerInfoDataMsgFieldAccessorTable.ensureFieldAccessorsInitialized(CStickerInfoDataPB$StickerInfoDataMsg.class, StickerInfoDataMsgBuilder.class);
    }

    @Override
    public final boolean isInitialized() {
        // -1 means unchecked, 0 means a nested message failed, 1 means all passed.
        final byte memoizedIsInitialized = this.memoizedIsInitialized;
        if (memoizedIsInitialized == -1) {
            // Only nested messages are checked; an absent field 1 or 3 does not make this message
            // uninitialised.
            if (this.hasMSpriteID() && !this.getMSpriteID().isInitialized()) {
                this.memoizedIsInitialized = 0;
                return false;
            }
            for (int i = 0; i < this.getMPosInfoCount(); ++i) {
                if (!this.getMPosInfo(i).isInitialized()) {
                    this.memoizedIsInitialized = 0;
                    return false;
                }
            }
            if (this.hasMTextInfo() && !this.getMTextInfo().isInitialized()) {
                this.memoizedIsInitialized = 0;
                return false;
            }
            this.memoizedIsInitialized = 1;
            return true;
        }
        final boolean b2 = true;
        if (memoizedIsInitialized != 1) {
            return false;
        }
        return b2;
    }

    @Override
    public StickerInfoDataMsgBuilder newBuilderForType() {
        return newBuilder();
    }

    @Override
    public StickerInfoDataMsgBuilder toBuilder() {
        return newBuilder(this);
    }

    @Override
    protected StickerInfoDataMsgBuilder newBuilderForType(final GeneratedMessage$BuilderParent generatedMessage$BuilderParent) {
        return new StickerInfoDataMsgBuilder(generatedMessage$BuilderParent);
    }

    @Override
    protected Object writeReplace() {
        return super.writeReplace();
    }

    @Override
    public void writeTo(final CodedOutputStream codedOutputStream) throws IOException {
        // Computing the size first fills the memoized sizes of nested messages and caches the tag
        // bytes before any output is written.
        this.getSerializedSize();
        // Fields are written in ascending field-number order; getSerializedSize must count exactly
        // the fields written here or the length prefixes will not match.
        if ((bitField0_ & 0x1) == 0x1) {
            codedOutputStream.writeMessage(1, mSpriteID_);
        }
        for (int i = 0; i < mPosInfo_.size(); ++i) {
            codedOutputStream.writeMessage(2, mPosInfo_.get(i));
        }
        if ((bitField0_ & 0x2) == 0x2) {
            codedOutputStream.writeMessage(3, mTextInfo_);
        }
        if ((bitField0_ & 0x4) == 0x4) {
            codedOutputStream.writeBytes(4, this.getMTagBytes());
        }
        this.getUnknownFields().writeTo(codedOutputStream);
    }
}
