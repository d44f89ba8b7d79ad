package caldaren.vilo.im.gpuimagemodule.proto;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors.Descriptor;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.GeneratedMessage.Builder;
import com.google.protobuf.GeneratedMessage.BuilderParent;
import com.google.protobuf.GeneratedMessage.FieldAccessorTable;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CStickerInfoDataPB$AllStickerInfoDataMsg extends GeneratedMessage implements StickerInfoOrBuilder {
    public static final int ALLSTICKERINFO_FIELD_NUMBER = 1;
    public static Parser<CStickerInfoDataPB$AllStickerInfoDataMsg> PARSER = new AbstractParser<CStickerInfoDataPB$AllStickerInfoDataMsg>() {
        public CStickerInfoDataPB$AllStickerInfoDataMsg parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return new CStickerInfoDataPB$AllStickerInfoDataMsg(input, extensionRegistry);
        }
    };
    /**
     * This is built with the no-init constructor. Its list stays null until the static block below
     * runs initFields.
     */
    private static final CStickerInfoDataPB$AllStickerInfoDataMsg defaultInstance = new CStickerInfoDataPB$AllStickerInfoDataMsg(true);
    private static final long serialVersionUID = 0L;
    List<CStickerInfoDataPB$StickerInfoDataMsg> allStickerInfo_;
    /**
     * -1 means not yet computed. It holds 1 or 0 once isInitialized has run.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * -1 means not yet computed. getSerializedSize fills it in on first use.
     */
    private int memoizedSerializedSize = -1;
    private final UnknownFieldSet unknownFields;

    static {
        // This must run after defaultInstance is assigned. Static initializers run in textual
        // order.
        defaultInstance.initFields();
    }

    private CStickerInfoDataPB$AllStickerInfoDataMsg(Builder<?> builder) {
        super(builder);
        this.unknownFields = builder.getUnknownFields();
    }

    /**
     * The boolean only picks this overload. It leaves the fields unset, and the caller runs
     * initFields.
     */
    private CStickerInfoDataPB$AllStickerInfoDataMsg(boolean noInit) {
        this.unknownFields = UnknownFieldSet.getDefaultInstance();
    }

    public static CStickerInfoDataPB$AllStickerInfoDataMsg getDefaultInstance() {
        return defaultInstance;
    }

    public static final Descriptor getDescriptor() {
        return CStickerInfoDataPB.allStickerInfoDataMsgDescriptor;
    }

    public static AllStickerInfoDataMsgBuilder newBuilder() {
        return AllStickerInfoDataMsgBuilder.create();
    }

    public static AllStickerInfoDataMsgBuilder newBuilder(CStickerInfoDataPB$AllStickerInfoDataMsg aSticker) {
        return newBuilder().mergeFrom(aSticker);
    }

    /**
     * Reads one message preceded by its varint length, so several messages can share one stream.
     */
    public static CStickerInfoDataPB$AllStickerInfoDataMsg parseDelimitedFrom(InputStream input)
            throws
            InvalidProtocolBufferException {
        return PARSER.parseDelimitedFrom(input);
    }

    public static CStickerInfoDataPB$AllStickerInfoDataMsg parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
            throws
            InvalidProtocolBufferException {
        return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }

    public static CStickerInfoDataPB$AllStickerInfoDataMsg parseFrom(ByteString data)
            throws
            InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static CStickerInfoDataPB$AllStickerInfoDataMsg parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
            throws
            InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static CStickerInfoDataPB$AllStickerInfoDataMsg parseFrom(CodedInputStream input)
            throws
            InvalidProtocolBufferException {
        return PARSER.parseFrom(input);
    }

    public static CStickerInfoDataPB$AllStickerInfoDataMsg parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws
            InvalidProtocolBufferException {
        return PARSER.parseFrom(input, extensionRegistry);
    }

    public static CStickerInfoDataPB$AllStickerInfoDataMsg parseFrom(InputStream input)
            throws
            InvalidProtocolBufferException {
        return PARSER.parseFrom(input);
    }

    public static CStickerInfoDataPB$AllStickerInfoDataMsg parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
            throws
            InvalidProtocolBufferException {
        return PARSER.parseFrom(input, extensionRegistry);
    }

    public static CStickerInfoDataPB$AllStickerInfoDataMsg parseFrom(byte[] data)
            throws
            InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static CStickerInfoDataPB$AllStickerInfoDataMsg parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
            throws
            InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    /**
     * Starts with the immutable empty list, so a message without entries never holds a null list.
     */
    private void initFields() {
        this.allStickerInfo_ = Collections.emptyList();
    }

    protected FieldAccessorTable internalGetFieldAccessorTable() {
        return CStickerInfoDataPB.allStickerInfoDataMsgFieldAccessorTable.ensureFieldAccessorsInitialized(CStickerInfoDataPB$AllStickerInfoDataMsg.class, AllStickerInfoDataMsgBuilder.class);
    }

    public final boolean isInitialized() {
        boolean z = true;
        byte isInitialized = this.memoizedIsInitialized;
        // -1 means not yet checked. The result is cached as 1 or 0, which is valid because the
        // message is immutable.
        if (isInitialized == (byte) -1) {
            int i = 0;
            while (i < getAllStickerInfoCount()) {
                if (getAllStickerInfo(i).isInitialized()) {
                    i++;
                } else {
                    this.memoizedIsInitialized = (byte) 0;
                    return false;
                }
            }
            this.memoizedIsInitialized = (byte) 1;
            return true;
        }
        // Any cached value other than 1 reports the message as not initialized.
        if (isInitialized != (byte) 1) {
            z = false;
        }
        return z;
    }

    public void writeTo(CodedOutputStream output)
            throws IOException {
        // Computing the size first fills the memoized sizes of the nested messages, which
        // writeMessage needs when it writes each length prefix.
        getSerializedSize();
        for (int i = 0; i < this.allStickerInfo_.size(); i++) {
            output.writeMessage(1, this.allStickerInfo_.get(i));
        }
        // Unknown fields are written after the known ones, so data read from a newer schema is
        // kept.
        getUnknownFields().writeTo(output);
    }

    protected Object writeReplace()
            throws
            ObjectStreamException {
        return super.writeReplace();
    }

    public Parser<CStickerInfoDataPB$AllStickerInfoDataMsg> getParserForType() {
        return PARSER;
    }


    public int getSerializedSize() {
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        for (int i = 0; i < this.allStickerInfo_.size(); i++) {
            size += CodedOutputStream.computeMessageSize(1, this.allStickerInfo_.get(i));
        }
        // Unknown fields kept from parsing count toward the size, because writeTo writes them too.
        size += getUnknownFields().getSerializedSize();
        this.memoizedSerializedSize = size;
        return size;
    }

    public List<CStickerInfoDataPB$StickerInfoDataMsg> getAllStickerInfoList() {
        return this.allStickerInfo_;
    }

    public CStickerInfoDataPB$StickerInfoDataMsg getAllStickerInfo(int index) {
        return this.allStickerInfo_.get(index);
    }

    public int getAllStickerInfoCount() {
        return this.allStickerInfo_.size();
    }

    public List<? extends PipelineOrBuilder> getAllStickerInfoOrBuilderList() {
        return this.allStickerInfo_;
    }

    public PipelineOrBuilder getAllStickerInfoOrBuilder(int index) {
        return this.allStickerInfo_.get(index);
    }


    protected AllStickerInfoDataMsgBuilder newBuilderForType(BuilderParent parent) {
        return new AllStickerInfoDataMsgBuilder(parent);
    }

    public AllStickerInfoDataMsgBuilder newBuilderForType() {
        return newBuilder();
    }

    public AllStickerInfoDataMsgBuilder toBuilder() {
        return newBuilder(this);
    }

    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    public CStickerInfoDataPB$AllStickerInfoDataMsg getDefaultInstanceForType() {
        return defaultInstance;
    }
    private CStickerInfoDataPB$AllStickerInfoDataMsg(CodedInputStream cis, ExtensionRegistryLite registry)
            throws InvalidProtocolBufferException {
        this.memoizedIsInitialized = (byte) -1;
        this.memoizedSerializedSize = -1;
        initFields();
        UnknownFieldSet.Builder unknownFields2 = UnknownFieldSet.newBuilder();
        // Tracks whether the list is a private ArrayList that still has to be wrapped as
        // unmodifiable in the finally block.
        boolean mutable_allStickerInfo = false;
        boolean done = false;
        try {
            while (!done) {
                int tag = cis.readTag();
                switch (tag) {
                    // Tag 0 means the input has ended, so parsing stops normally.
                    case 0:
                        done = true;
                        break;
                    // Tag 10 is field 1 with the length-delimited wire type ((1 << 3) | 2), so
                    // each occurrence carries one encoded StickerInfoDataMsg.
                    case 10:
                        // The list is copied into an ArrayList only once, on the first element. A
                        // message with no entries keeps the shared empty list.
                        if (!mutable_allStickerInfo) {
                            this.allStickerInfo_ = new ArrayList<>();
                            mutable_allStickerInfo = true;
                        }
                        this.allStickerInfo_.add(cis.readMessage(CStickerInfoDataPB$StickerInfoDataMsg.PARSER, registry));
                        break;
                    default:
                        // Unrecognised fields are kept in unknownFields, so they are written back
                        // out unchanged. A false return is an end-group tag, which also ends this
                        // message.
                        if (!parseUnknownField(cis, unknownFields2, registry, tag)) {
                            done = true;
                            break;
                        }
                        break;
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // The partly read message is attached to the exception, so callers can inspect what
            // was parsed before the failure.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e2) {
            // Plain I/O errors are rethrown as InvalidProtocolBufferException, the only checked
            // exception this constructor declares.
            throw new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this);
        } finally {
            // Freeze whatever was read, also when parsing stops with an error
            if (mutable_allStickerInfo) {
                this.allStickerInfo_ = Collections.unmodifiableList(this.allStickerInfo_);
            }
            this.unknownFields = unknownFields2.build();
            makeExtensionsImmutable();
        }
    }
}
