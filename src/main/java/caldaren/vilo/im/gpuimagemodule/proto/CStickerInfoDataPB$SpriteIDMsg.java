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

import java.io.InputStream;

/**
 * Message with three required fields: groupID (field 1, int32), ttieID (field 2, int32) and
 * version (field 3, int64). Presence is tracked in bitField0_, not by value, so a field explicitly
 * set to 0 still counts as present.
 */
public final class CStickerInfoDataPB$SpriteIDMsg extends
    	GeneratedMessage implements
    	Param {

    	private CStickerInfoDataPB$SpriteIDMsg(GeneratedMessage.Builder<?> builder) {
    		super(builder);
    		this.unknownFields = builder.getUnknownFields();
    	}

    	/**
    	 * Used only for the default instance, which has every presence bit clear and so fails
    	 * isInitialized().
    	 */
    	private CStickerInfoDataPB$SpriteIDMsg(boolean noInit) {
    		this.unknownFields = UnknownFieldSet.getDefaultInstance();
    	}

    	private static final long serialVersionUID = 0L;

    	private static final CStickerInfoDataPB$SpriteIDMsg defaultInstance = new CStickerInfoDataPB$SpriteIDMsg(
    			true);

    	static {
    		defaultInstance.initFields();
    	}

    	public static CStickerInfoDataPB$SpriteIDMsg getDefaultInstance() {
    		return defaultInstance;
    	}

    	@Override
    	public CStickerInfoDataPB$SpriteIDMsg getDefaultInstanceForType() {
    		return defaultInstance;
    	}

    	private final UnknownFieldSet unknownFields;

    	@Override
    	public final UnknownFieldSet getUnknownFields() {
    		return this.unknownFields;
    	}

    	//parse proto

    	private CStickerInfoDataPB$SpriteIDMsg(CodedInputStream input,
    			ExtensionRegistryLite extensionRegistry)
    			throws InvalidProtocolBufferException {
    				// Fields are reset first so absent ones read as 0; each matched tag also sets
    				// its presence bit.
    				initFields();
    				UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
    				try {
    					boolean done = false;
    					while (!done) {
    						// A tag of 0 means end of input. Other tags are field number << 3 |
    						// wire type, so 8, 16 and 24 are fields 1, 2 and 3 read as varints.
    						int tag = input.readTag();
    						switch (tag) {
    						case 0:
    							done = true;
    							break;
    						default: {
    							// Unrecognised tags are kept in unknownFields; a false return ends
    							// the loop.
    							if (!parseUnknownField(input, unknownFields,
    									extensionRegistry, tag)) {
    								done = true;
    							}
    							break;
    						}
    						case 8: {
    							bitField0_ |= 0x00000001;
    							groupID_ = input.readInt32();
    							break;
    						}
    						case 16: {
    							bitField0_ |= 0x00000002;
    							ttieID_ = input.readInt32();
    							break;
    						}
    						case 24: {
    							bitField0_ |= 0x00000004;
    							version_ = input.readInt64();
    							break;
    						}
    						}
    					}
    				} catch (InvalidProtocolBufferException e) {
    					// The caller gets whatever was parsed before the failure through the
    					// exception.
    					throw e.setUnfinishedMessage(this);
    				} catch (java.io.IOException e) {
    					throw new InvalidProtocolBufferException(e.getMessage())
    					.setUnfinishedMessage(this);
    				} finally {
    					// Runs even when parsing throws, so the partial message attached to the
    					// exception still carries the unknown fields read so far.
    					this.unknownFields = unknownFields.build();
    					makeExtensionsImmutable();
    				}
    	}

    	public static final Descriptor getDescriptor() {
    		return CStickerInfoDataPB.spriteIDMsgDescriptor;
    	}

    	@Override
    	protected FieldAccessorTable internalGetFieldAccessorTable() {
    		return CStickerInfoDataPB.spriteIDMsgFieldAccessorTable
    				.ensureFieldAccessorsInitialized(
    						CStickerInfoDataPB$SpriteIDMsg.class,
    						SpriteIDMsgBuilder.class);
    	}

    	public static Parser<CStickerInfoDataPB$SpriteIDMsg> PARSER = new SpriteIDMsgParser();

    	@Override
    	public Parser<CStickerInfoDataPB$SpriteIDMsg> getParserForType() {
    		return PARSER;
    	}

    	/**
    	 * Bit 0x1 marks groupID, 0x2 ttieID and 0x4 version as present.
    	 */
    	int bitField0_;

    	public static final int GROUPID_FIELD_NUMBER = 1;
    	int groupID_;

    	public boolean hasGroupID() {
    		return ((bitField0_ & 0x00000001) == 0x00000001);
    	}

    	public int getGroupID() {
    		return groupID_;
    	}

    	public static final int TTIEID_FIELD_NUMBER = 2;
    	int ttieID_;

    	public boolean hasTtieID() {
    		return ((bitField0_ & 0x00000002) == 0x00000002);
    	}

    	public int getTtieID() {
    		return ttieID_;
    	}

    	public static final int VERSION_FIELD_NUMBER = 3;
    	long version_;

    	public boolean hasVersion() {
    		return ((bitField0_ & 0x00000004) == 0x00000004);
    	}

    	public long getVersion() {
    		return version_;
    	}

    	private void initFields() {
    		groupID_ = 0;
    		ttieID_ = 0;
    		version_ = 0L;
    	}

    	/**
    	 * -1 means not yet checked, 0 means a required field is missing, 1 means all three are
    	 * present.
    	 */
    	private byte memoizedIsInitialized = -1;
    	@Override
    	public final boolean isInitialized() {
    		byte isInitialized = memoizedIsInitialized;
    		if (isInitialized != -1)
    			return isInitialized == 1;

    		if (!hasGroupID()) {
    			memoizedIsInitialized = 0;
    			return false;
    		}
    		if (!hasTtieID()) {
    			memoizedIsInitialized = 0;
    			return false;
    		}
    		if (!hasVersion()) {
    			memoizedIsInitialized = 0;
    			return false;
    		}
    		memoizedIsInitialized = 1;
    		return true;
    	}

    	@Override
    	public void writeTo(CodedOutputStream output) throws java.io.IOException {
    		// Fills the size cache before writing. Output order is fields 1, 2, 3, then unknown
    		// fields, so unknown data survives a parse and write round trip.
    		getSerializedSize();
    		if (((bitField0_ & 0x00000001) == 0x00000001)) {
    			output.writeInt32(1, groupID_);
    		}
    		if (((bitField0_ & 0x00000002) == 0x00000002)) {
    			output.writeInt32(2, ttieID_);
    		}
    		if (((bitField0_ & 0x00000004) == 0x00000004)) {
    			output.writeInt64(3, version_);
    		}
    		getUnknownFields().writeTo(output);
    	}

    	/**
    	 * -1 means not yet computed. The cached value is not recomputed if fields change after the
    	 * first call.
    	 */
    	private int memoizedSerializedSize = -1;
    	@Override
    	public int getSerializedSize() {
    		int size = memoizedSerializedSize;
    		if (size != -1)
    			return size;

    		// Only present fields count. For example groupID 5 takes 2 bytes (tag plus one varint
    		// byte), ttieID 300 takes 3, and version 1 takes 2, giving 7. A negative int32 is
    		// sign-extended to a 10-byte varint, making its field 11 bytes.
    		size = 0;
    		if (((bitField0_ & 0x00000001) == 0x00000001)) {
    			size += CodedOutputStream.computeInt32Size(1, groupID_);
    		}
    		if (((bitField0_ & 0x00000002) == 0x00000002)) {
    			size += CodedOutputStream.computeInt32Size(2, ttieID_);
    		}
    		if (((bitField0_ & 0x00000004) == 0x00000004)) {
    			size += CodedOutputStream.computeInt64Size(3, version_);
    		}
    		size += getUnknownFields().getSerializedSize();
    		memoizedSerializedSize = size;
    		return size;
    	}

    	@Override
    	protected Object writeReplace() {
    		return super.writeReplace();
    	}

    	public static CStickerInfoDataPB$SpriteIDMsg parseFrom(ByteString data)
    			throws InvalidProtocolBufferException {
    		return PARSER.parseFrom(data);
    	}

    	public static CStickerInfoDataPB$SpriteIDMsg parseFrom(ByteString data,
    			ExtensionRegistryLite extensionRegistry)
    			throws InvalidProtocolBufferException {
    		return PARSER.parseFrom(data, extensionRegistry);
    	}

    	public static CStickerInfoDataPB$SpriteIDMsg parseFrom(byte[] data)
    			throws InvalidProtocolBufferException {
    		return PARSER.parseFrom(data);
    	}

    	public static CStickerInfoDataPB$SpriteIDMsg parseFrom(byte[] data,
    			ExtensionRegistryLite extensionRegistry)
    			throws InvalidProtocolBufferException {
    		return PARSER.parseFrom(data, extensionRegistry);
    	}

    	public static CStickerInfoDataPB$SpriteIDMsg parseFrom(InputStream input)
    			throws InvalidProtocolBufferException {
    		return PARSER.parseFrom(input);
    	}

    	public static CStickerInfoDataPB$SpriteIDMsg parseFrom(InputStream input,
    			ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
    		return PARSER.parseFrom(input, extensionRegistry);
    	}

    	public static CStickerInfoDataPB$SpriteIDMsg parseDelimitedFrom(InputStream input)
    			throws InvalidProtocolBufferException {
    		return PARSER.parseDelimitedFrom(input);
    	}

    	public static CStickerInfoDataPB$SpriteIDMsg parseDelimitedFrom(InputStream input,
    			ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
    		return PARSER.parseDelimitedFrom(input, extensionRegistry);
    	}

    	public static CStickerInfoDataPB$SpriteIDMsg parseFrom(CodedInputStream input)
    			throws InvalidProtocolBufferException {
    		return PARSER.parseFrom(input);
    	}

    	public static CStickerInfoDataPB$SpriteIDMsg parseFrom(CodedInputStream input,
    			ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
    		return PARSER.parseFrom(input, extensionRegistry);
    	}

    	public static SpriteIDMsgBuilder newBuilder() {
    		return SpriteIDMsgBuilder.create();
    	}

    	@Override
    	public SpriteIDMsgBuilder newBuilderForType() {
    		return newBuilder();
    	}

    	public static SpriteIDMsgBuilder newBuilder(CStickerInfoDataPB$SpriteIDMsg prototype) {
    		return newBuilder().mergeFrom(prototype);
    	}

    	@Override
    	public SpriteIDMsgBuilder toBuilder() {
    		return newBuilder(this);
    	}

    	@Override
    	protected SpriteIDMsgBuilder newBuilderForType(
    			BuilderParent parent) {
    		SpriteIDMsgBuilder builder = new SpriteIDMsgBuilder(parent);
    		return builder;
    	}
    }
