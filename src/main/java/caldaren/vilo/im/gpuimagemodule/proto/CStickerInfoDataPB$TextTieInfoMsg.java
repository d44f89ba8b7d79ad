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

/**
 * Immutable message with sixteen fields. Presence of each field is a bit in bitField0_, so a field
 * set to its default value and an absent field differ only in that bit.
 */
public final class CStickerInfoDataPB$TextTieInfoMsg extends GeneratedMessage
  implements TextTieInfoMsgOrBuilder
{
  private static final long serialVersionUID = 0L;
  /**
   * Bits follow declaration order, not field number: 0x10 is textItembytes (field 9) and 0x20 is
   * typeFaceID (field 6). Parsing, the has* methods, writeTo and getSerializedSize must all use
   * the same bit for each field.
   */
  int bitField0_;
  public static final int TEXT_FIELD_NUMBER = 1;
  /**
   * Holds either a String or the raw ByteString read from the wire, and the getters convert it
   * lazily. textColor_, ttfurl_ and text1_ work the same way.
   */
  Object text_;
  public static final int TEXTSIZE_FIELD_NUMBER = 2;
  float textSize_;
  public static final int TEXTCOLOR_FIELD_NUMBER = 3;
  Object textColor_;
  public static final int TEXTALAPH_FIELD_NUMBER = 4;
  int textAlaph_;
  public static final int TEXTITEMBYTES_FIELD_NUMBER = 9;
  ByteString textItembytes_;
  public static final int TYPEFACEID_FIELD_NUMBER = 6;
  int typeFaceID_;
  public static final int TEXTCOLORID_FIELD_NUMBER = 10;
  int textColorID_;
  public static final int TEXTCOUNT_FIELD_NUMBER = 11;
  int textCount_;
  public static final int TTFURL_FIELD_NUMBER = 7;
  Object ttfurl_;
  public static final int ISALAPH_FIELD_NUMBER = 8;
  boolean isAlaph_;
  public static final int SCALE_FIELD_NUMBER = 12;
  float scale_;
  public static final int WIDTH_FIELD_NUMBER = 13;
  float width_;
  public static final int HEIGHT_FIELD_NUMBER = 14;
  float height_;
  public static final int TEXT1_FIELD_NUMBER = 15;
  Object text1_;
  public static final int TEXT1SIZE_FIELD_NUMBER = 16;
  float text1Size_;
  public static final int ISHIDEENGLISH_FIELD_NUMBER = 17;
  boolean isHideEnglish_;
  private final UnknownFieldSet unknownFields;
  /**
   * Three states: -1 not yet computed, 0 false, 1 true. Caching holds only because the message
   * never changes after construction.
   */
  private byte memoizedIsInitialized = -1;
  /**
   * -1 means not yet computed. It is cached for the same reason as memoizedIsInitialized.
   */
  private int memoizedSerializedSize = -1;
  
  private CStickerInfoDataPB$TextTieInfoMsg(GeneratedMessage.Builder<?> builder)
  {
    super(builder);
    this.unknownFields = builder.getUnknownFields();
  }
  
  /**
   * Used only for defaultInstance. Its fields are filled by the static block at the end of the
   * class, which runs after this field initializer.
   */
  private CStickerInfoDataPB$TextTieInfoMsg(boolean noInit)
  {
    this.unknownFields = UnknownFieldSet.getDefaultInstance();
  }
  
  private static final CStickerInfoDataPB$TextTieInfoMsg defaultInstance = new CStickerInfoDataPB$TextTieInfoMsg(true);
  
  public static CStickerInfoDataPB$TextTieInfoMsg getDefaultInstance()
  {
    return defaultInstance;
  }
  
  public CStickerInfoDataPB$TextTieInfoMsg getDefaultInstanceForType()
  {
    return defaultInstance;
  }
  
  public final UnknownFieldSet getUnknownFields()
  {
    return this.unknownFields;
  }
  
  // Reads fields by wire tag; unrecognized tags are kept as unknown fields.
  private CStickerInfoDataPB$TextTieInfoMsg(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
    throws InvalidProtocolBufferException
  {
    // Defaults go in first, so any field missing from the input reads as its default value.
    initFields();
    UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
    boolean done = false;
    try
    {
      while (!done)
      {
        // A tag is the field number shifted left by 3, OR the wire type, and 0 means end of input.
        // For example, 21 = 2<<3 | 5 (32-bit float textSize), 74 = 9<<3 | 2 (length-delimited
        // textItembytes) and 133 = 16<<3 | 5.
        int tag = input.readTag();
        switch (tag)
        {
        case 0: 
          done = true;
          break;
        default: 
          // parseUnknownField returns false on an end-group tag, which ends this message.
          if (!parseUnknownField(input, 
            unknownFields, extensionRegistry, tag)) {
            done = true;
          }
          break;
        case 10: 
          // If a field appears more than once, the last value wins, and the presence bit simply
          // stays set.
          this.bitField0_ |= 0x1;
          // Kept as a ByteString; UTF-8 decoding waits until getText().
          this.text_ = input.readBytes();
          break;
        case 21: 
          this.bitField0_ |= 0x2;
          this.textSize_ = input.readFloat();
          break;
        case 26: 
          this.bitField0_ |= 0x4;
          this.textColor_ = input.readBytes();
          break;
        case 32: 
          this.bitField0_ |= 0x8;
          this.textAlaph_ = input.readInt32();
          break;
        case 74: 
          this.bitField0_ |= 0x10;
          this.textItembytes_ = input.readBytes();
          break;
        case 48: 
          this.bitField0_ |= 0x20;
          this.typeFaceID_ = input.readInt32();
          break;
        case 80: 
          this.bitField0_ |= 0x40;
          this.textColorID_ = input.readInt32();
          break;
        case 88: 
          this.bitField0_ |= 0x80;
          this.textCount_ = input.readInt32();
          break;
        case 58: 
          this.bitField0_ |= 0x100;
          this.ttfurl_ = input.readBytes();
          break;
        case 64: 
          this.bitField0_ |= 0x200;
          this.isAlaph_ = input.readBool();
          break;
        case 101: 
          this.bitField0_ |= 0x400;
          this.scale_ = input.readFloat();
          break;
        case 109: 
          this.bitField0_ |= 0x800;
          this.width_ = input.readFloat();
          break;
        case 117: 
          this.bitField0_ |= 0x1000;
          this.height_ = input.readFloat();
          break;
        case 122: 
          this.bitField0_ |= 0x2000;
          this.text1_ = input.readBytes();
          break;
        case 133: 
          this.bitField0_ |= 0x4000;
          this.text1Size_ = input.readFloat();
          break;
        case 136: 
          this.bitField0_ |= 0x8000;
          this.isHideEnglish_ = input.readBool();
        }
      }
    }
    catch (InvalidProtocolBufferException e)
    {
      // Attaches the partly read message so callers can see what was parsed before the error.
      throw e.setUnfinishedMessage(this);
    }
    catch (IOException e)
    {
      throw new 
        InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
    }
    finally
    {
      // Runs on failure too, so the unfinished message handed out above also carries the unknown
      // fields read so far.
      this.unknownFields = unknownFields.build();
      makeExtensionsImmutable();
    }
  }
  
  public static final Descriptors.Descriptor getDescriptor()
  {
    // Set by DescriptorAssigner.assignDescriptors and null until that runs.
    return CStickerInfoDataPB.textTieInfoMsgDescriptor;
  }
  
  protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable()
  {
    // The accessor table is bound to this class and its builder on first reflective use.
    return CStickerInfoDataPB.textTieInfoMsgFieldAccessorTable
      .ensureFieldAccessorsInitialized(CStickerInfoDataPB$TextTieInfoMsg.class, 
      TextTieInfoMsgBuilder.class);
  }
  
  /**
   * Public and not final; every parseFrom and parseDelimitedFrom below goes through it.
   */
  public static Parser<CStickerInfoDataPB$TextTieInfoMsg> PARSER = new TextTieInfoMsgParser();
  
  public Parser<CStickerInfoDataPB$TextTieInfoMsg> getParserForType()
  {
    return PARSER;
  }
  
  public boolean hasText()
  {
    return (this.bitField0_ & 0x1) == 1;
  }
  
  public String getText()
  {
    Object ref = this.text_;
    if ((ref instanceof String))
    {
      return (String)ref;
    }
    ByteString bs = (ByteString)ref;
    String s = bs.toStringUtf8();
    // The decoded String is cached only when the bytes are valid UTF-8. Otherwise each call
    // decodes again, and the original bytes stay in text_ so getTextBytes and writeTo emit them
    // unchanged.
    if (bs.isValidUtf8()) {
      this.text_ = s;
    }
    return s;
  }
  
  public ByteString getTextBytes()
  {
    Object ref = this.text_;
    if ((ref instanceof String))
    {
      // Encodes once and caches the ByteString in place of the String, so later size and write
      // calls reuse it.
      ByteString b = ByteString.copyFromUtf8((String)ref);
      this.text_ = b;
      return b;
    }
    return (ByteString)ref;
  }
  
  public boolean hasTextSize()
  {
    return (this.bitField0_ & 0x2) == 2;
  }
  
  public float getTextSize()
  {
    return this.textSize_;
  }
  
  public boolean hasTextColor()
  {
    return (this.bitField0_ & 0x4) == 4;
  }
  
  public String getTextColor()
  {
    Object ref = this.textColor_;
    if ((ref instanceof String))
    {
      return (String)ref;
    }
    // Same lazy caching as getText().
    ByteString bs = (ByteString)ref;
    String s = bs.toStringUtf8();
    if (bs.isValidUtf8()) {
      this.textColor_ = s;
    }
    return s;
  }
  
  public ByteString getTextColorBytes()
  {
    Object ref = this.textColor_;
    if ((ref instanceof String))
    {
      ByteString b = ByteString.copyFromUtf8((String)ref);
      this.textColor_ = b;
      return b;
    }
    return (ByteString)ref;
  }
  
  public boolean hasTextAlaph()
  {
    return (this.bitField0_ & 0x8) == 8;
  }
  
  public int getTextAlaph()
  {
    return this.textAlaph_;
  }
  
  public boolean hasTextItembytes()
  {
    return (this.bitField0_ & 0x10) == 16;
  }
  
  public ByteString getTextItembytes()
  {
    return this.textItembytes_;
  }
  
  public boolean hasTypeFaceID()
  {
    return (this.bitField0_ & 0x20) == 32;
  }
  
  public int getTypeFaceID()
  {
    return this.typeFaceID_;
  }
  
  public boolean hasTextColorID()
  {
    return (this.bitField0_ & 0x40) == 64;
  }
  
  public int getTextColorID()
  {
    return this.textColorID_;
  }
  
  public boolean hasTextCount()
  {
    return (this.bitField0_ & 0x80) == 128;
  }
  
  public int getTextCount()
  {
    return this.textCount_;
  }
  
  public boolean hasTtfurl()
  {
    return (this.bitField0_ & 0x100) == 256;
  }
  
  public String getTtfurl()
  {
    Object ref = this.ttfurl_;
    if ((ref instanceof String))
    {
      return (String)ref;
    }
    ByteString bs = (ByteString)ref;
    String s = bs.toStringUtf8();
    if (bs.isValidUtf8()) {
      this.ttfurl_ = s;
    }
    return s;
  }
  
  public ByteString getTtfurlBytes()
  {
    Object ref = this.ttfurl_;
    if ((ref instanceof String))
    {
      ByteString b = ByteString.copyFromUtf8((String)ref);
      this.ttfurl_ = b;
      return b;
    }
    return (ByteString)ref;
  }
  
  public boolean hasIsAlaph()
  {
    return (this.bitField0_ & 0x200) == 512;
  }
  
  public boolean getIsAlaph()
  {
    return this.isAlaph_;
  }
  
  public boolean hasScale()
  {
    return (this.bitField0_ & 0x400) == 1024;
  }
  
  public float getScale()
  {
    return this.scale_;
  }
  
  public boolean hasWidth()
  {
    return (this.bitField0_ & 0x800) == 2048;
  }
  
  public float getWidth()
  {
    return this.width_;
  }
  
  public boolean hasHeight()
  {
    return (this.bitField0_ & 0x1000) == 4096;
  }
  
  public float getHeight()
  {
    return this.height_;
  }
  
  public boolean hasText1()
  {
    return (this.bitField0_ & 0x2000) == 8192;
  }
  
  public String getText1()
  {
    Object ref = this.text1_;
    if ((ref instanceof String))
    {
      return (String)ref;
    }
    ByteString bs = (ByteString)ref;
    String s = bs.toStringUtf8();
    if (bs.isValidUtf8()) {
      this.text1_ = s;
    }
    return s;
  }
  
  public ByteString getText1Bytes()
  {
    Object ref = this.text1_;
    if ((ref instanceof String))
    {
      ByteString b = ByteString.copyFromUtf8((String)ref);
      this.text1_ = b;
      return b;
    }
    return (ByteString)ref;
  }
  
  public boolean hasText1Size()
  {
    return (this.bitField0_ & 0x4000) == 16384;
  }
  
  public float getText1Size()
  {
    return this.text1Size_;
  }
  
  public boolean hasIsHideEnglish()
  {
    return (this.bitField0_ & 0x8000) == 32768;
  }
  
  public boolean getIsHideEnglish()
  {
    return this.isHideEnglish_;
  }
  
  private void initFields()
  {
    this.text_ = "";
    this.textSize_ = 0.0F;
    this.textColor_ = "";
    this.textAlaph_ = 0;
    this.textItembytes_ = ByteString.EMPTY;
    this.typeFaceID_ = 0;
    this.textColorID_ = 0;
    this.textCount_ = 0;
    this.ttfurl_ = "";
    this.isAlaph_ = false;
    this.scale_ = 0.0F;
    this.width_ = 0.0F;
    this.height_ = 0.0F;
    this.text1_ = "";
    this.text1Size_ = 0.0F;
    this.isHideEnglish_ = false;
  }
  
  /**
   * True only when textSize, textAlaph, typeFaceID, textColorID, textCount and isAlaph are all
   * present. The strings, textItembytes, scale, width, height, text1Size and isHideEnglish may be
   * absent.
   */
  public final boolean isInitialized()
  {
    byte isInitialized = this.memoizedIsInitialized;
    if (isInitialized != -1) {
      return isInitialized == 1;
    }
    if (!hasTextSize())
    {
      this.memoizedIsInitialized = 0;
      return false;
    }
    if (!hasTextAlaph())
    {
      this.memoizedIsInitialized = 0;
      return false;
    }
    if (!hasTypeFaceID())
    {
      this.memoizedIsInitialized = 0;
      return false;
    }
    if (!hasTextColorID())
    {
      this.memoizedIsInitialized = 0;
      return false;
    }
    if (!hasTextCount())
    {
      this.memoizedIsInitialized = 0;
      return false;
    }
    if (!hasIsAlaph())
    {
      this.memoizedIsInitialized = 0;
      return false;
    }
    this.memoizedIsInitialized = 1;
    return true;
  }
  
  public void writeTo(CodedOutputStream output)
    throws IOException
  {
    // Computes and caches the size before any bytes are written, and the string getters it calls
    // also cache their ByteString form.
    getSerializedSize();
    // Fields are written in ascending field number, not bit order, so field 9 (bit 0x10) comes
    // after field 8 (bit 0x200).
    if ((this.bitField0_ & 0x1) == 1) {
      output.writeBytes(1, getTextBytes());
    }
    if ((this.bitField0_ & 0x2) == 2) {
      output.writeFloat(2, this.textSize_);
    }
    if ((this.bitField0_ & 0x4) == 4) {
      output.writeBytes(3, getTextColorBytes());
    }
    if ((this.bitField0_ & 0x8) == 8) {
      output.writeInt32(4, this.textAlaph_);
    }
    if ((this.bitField0_ & 0x20) == 32) {
      output.writeInt32(6, this.typeFaceID_);
    }
    if ((this.bitField0_ & 0x100) == 256) {
      output.writeBytes(7, getTtfurlBytes());
    }
    if ((this.bitField0_ & 0x200) == 512) {
      output.writeBool(8, this.isAlaph_);
    }
    if ((this.bitField0_ & 0x10) == 16) {
      output.writeBytes(9, this.textItembytes_);
    }
    if ((this.bitField0_ & 0x40) == 64) {
      output.writeInt32(10, this.textColorID_);
    }
    if ((this.bitField0_ & 0x80) == 128) {
      output.writeInt32(11, this.textCount_);
    }
    if ((this.bitField0_ & 0x400) == 1024) {
      output.writeFloat(12, this.scale_);
    }
    if ((this.bitField0_ & 0x800) == 2048) {
      output.writeFloat(13, this.width_);
    }
    if ((this.bitField0_ & 0x1000) == 4096) {
      output.writeFloat(14, this.height_);
    }
    if ((this.bitField0_ & 0x2000) == 8192) {
      output.writeBytes(15, getText1Bytes());
    }
    if ((this.bitField0_ & 0x4000) == 16384) {
      output.writeFloat(16, this.text1Size_);
    }
    if ((this.bitField0_ & 0x8000) == 32768) {
      output.writeBool(17, this.isHideEnglish_);
    }
    // Unknown fields kept from parsing are written back after the known ones.
    getUnknownFields().writeTo(output);
  }
  
  public int getSerializedSize()
  {
    int size = this.memoizedSerializedSize;
    if (size != -1) {
      return size;
    }
    // Example: textSize (field 2, float) costs a 1-byte tag plus 4 bytes, 5 in all; text1Size
    // (field 16) needs a 2-byte tag, so 6. A negative int32 value takes 10 bytes plus its tag.
    size = 0;
    if ((this.bitField0_ & 0x1) == 1) {
      size += CodedOutputStream.computeBytesSize(1, getTextBytes());
    }
    if ((this.bitField0_ & 0x2) == 2) {
      size += CodedOutputStream.computeFloatSize(2, this.textSize_);
    }
    if ((this.bitField0_ & 0x4) == 4) {
      size += CodedOutputStream.computeBytesSize(3, getTextColorBytes());
    }
    if ((this.bitField0_ & 0x8) == 8) {
      size += CodedOutputStream.computeInt32Size(4, this.textAlaph_);
    }
    if ((this.bitField0_ & 0x20) == 32) {
      size += CodedOutputStream.computeInt32Size(6, this.typeFaceID_);
    }
    if ((this.bitField0_ & 0x100) == 256) {
      size += CodedOutputStream.computeBytesSize(7, getTtfurlBytes());
    }
    if ((this.bitField0_ & 0x200) == 512) {
      size += CodedOutputStream.computeBoolSize(8, this.isAlaph_);
    }
    if ((this.bitField0_ & 0x10) == 16) {
      size += CodedOutputStream.computeBytesSize(9, this.textItembytes_);
    }
    if ((this.bitField0_ & 0x40) == 64) {
      size += CodedOutputStream.computeInt32Size(10, this.textColorID_);
    }
    if ((this.bitField0_ & 0x80) == 128) {
      size += CodedOutputStream.computeInt32Size(11, this.textCount_);
    }
    if ((this.bitField0_ & 0x400) == 1024) {
      size += CodedOutputStream.computeFloatSize(12, this.scale_);
    }
    if ((this.bitField0_ & 0x800) == 2048) {
      size += CodedOutputStream.computeFloatSize(13, this.width_);
    }
    if ((this.bitField0_ & 0x1000) == 4096) {
      size += CodedOutputStream.computeFloatSize(14, this.height_);
    }
    if ((this.bitField0_ & 0x2000) == 8192) {
      size += CodedOutputStream.computeBytesSize(15, getText1Bytes());
    }
    if ((this.bitField0_ & 0x4000) == 16384) {
      size += CodedOutputStream.computeFloatSize(16, this.text1Size_);
    }
    if ((this.bitField0_ & 0x8000) == 32768) {
      size += CodedOutputStream.computeBoolSize(17, this.isHideEnglish_);
    }
    // Unknown fields are counted too, matching what writeTo emits.
    size += getUnknownFields().getSerializedSize();
    this.memoizedSerializedSize = size;
    return size;
  }
  
  protected Object writeReplace()
  {
    // Delegates to GeneratedMessage so Java serialization writes the protobuf bytes rather than
    // the Java fields.
    return super.writeReplace();
  }
  
  public static CStickerInfoDataPB$TextTieInfoMsg parseFrom(ByteString data)
    throws InvalidProtocolBufferException
  {
    return PARSER.parseFrom(data);
  }
  
  public static CStickerInfoDataPB$TextTieInfoMsg parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
    throws InvalidProtocolBufferException
  {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  
  public static CStickerInfoDataPB$TextTieInfoMsg parseFrom(byte[] data)
    throws InvalidProtocolBufferException
  {
    return PARSER.parseFrom(data);
  }
  
  public static CStickerInfoDataPB$TextTieInfoMsg parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
    throws InvalidProtocolBufferException
  {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  
  public static CStickerInfoDataPB$TextTieInfoMsg parseFrom(InputStream input)
    throws InvalidProtocolBufferException
  {
    return PARSER.parseFrom(input);
  }
  
  public static CStickerInfoDataPB$TextTieInfoMsg parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
    throws InvalidProtocolBufferException
  {
    return PARSER.parseFrom(input, extensionRegistry);
  }
  
  /**
   * Reads a varint length prefix and then that many bytes; returns null if the stream is already
   * at its end.
   */
  public static CStickerInfoDataPB$TextTieInfoMsg parseDelimitedFrom(InputStream input)
    throws InvalidProtocolBufferException
  {
    return PARSER.parseDelimitedFrom(input);
  }
  
  public static CStickerInfoDataPB$TextTieInfoMsg parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
    throws InvalidProtocolBufferException
  {
    return PARSER.parseDelimitedFrom(input, extensionRegistry);
  }
  
  public static CStickerInfoDataPB$TextTieInfoMsg parseFrom(CodedInputStream input)
    throws InvalidProtocolBufferException
  {
    return PARSER.parseFrom(input);
  }
  
  public static CStickerInfoDataPB$TextTieInfoMsg parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
    throws InvalidProtocolBufferException
  {
    return PARSER.parseFrom(input, extensionRegistry);
  }
  
  public static TextTieInfoMsgBuilder newBuilder()
  {
    return TextTieInfoMsgBuilder.create();
  }
  
  public TextTieInfoMsgBuilder newBuilderForType()
  {
    return newBuilder();
  }
  
  public static TextTieInfoMsgBuilder newBuilder(CStickerInfoDataPB$TextTieInfoMsg prototype)
  {
    // Copies the prototype's set fields into a fresh builder; toBuilder uses this.
    return newBuilder().mergeFrom(prototype);
  }
  
  public TextTieInfoMsgBuilder toBuilder()
  {
    return newBuilder(this);
  }
  
  protected TextTieInfoMsgBuilder newBuilderForType(GeneratedMessage.BuilderParent parent)
  {
    // The builder is attached to a parent so its changes notify the enclosing builder.
    TextTieInfoMsgBuilder builder = new TextTieInfoMsgBuilder(parent);
    return builder;
  }
  
  static
  {
    // Runs after defaultInstance and PARSER are created and gives the default instance its field
    // values. bitField0_ stays 0, so every has* method on it returns false.
    defaultInstance.initFields();
  }
}
