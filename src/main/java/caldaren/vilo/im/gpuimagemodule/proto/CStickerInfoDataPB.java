package caldaren.vilo.im.gpuimagemodule.proto;

import com.google.protobuf.Descriptors.Descriptor;
import com.google.protobuf.Descriptors.FileDescriptor;
import com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessage.FieldAccessorTable;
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.GeneratedMessage.Builder;
import caldaren.vilo.im.gpuimagemodule.proto.CStickerInfoDataPB.GRectMsg.GRectMsgBuilder;
import caldaren.vilo.im.gpuimagemodule.proto.CStickerInfoDataPB.GSizeMsg.GSizeMsgBuilder;
import caldaren.vilo.im.gpuimagemodule.proto.CStickerInfoDataPB.SpriteIDMsg.SpriteIDMsgBuilder;
import caldaren.vilo.im.gpuimagemodule.proto.CStickerInfoDataPB.TextInfoMsg.TextInfoMsgBuilder;
import caldaren.vilo.im.gpuimagemodule.proto.CStickerInfoDataPB.TextTieInfoMsg.TextTieInfoMsgBuilder;

public final class CStickerInfoDataPB {
    static Descriptor gRectMsgDescriptor;
    static FieldAccessorTable gRectMsgFieldAccessorTable;
    static Descriptor gSizeMsgDescriptor;
    static FieldAccessorTable gSizeMsgFieldAccessorTable;
    static FileDescriptor protoFileDescriptor;
    static Descriptor spriteIDMsgDescriptor;
    static FieldAccessorTable spriteIDMsgFieldAccessorTable;
    static Descriptor stickerInfoDataMsgDescriptor;
    static FieldAccessorTable stickerInfoDataMsgFieldAccessorTable;
    static Descriptor stickerPositionStateMsgDescriptor;
    static FieldAccessorTable stickerPositionStateMsgFieldAccessorTable;
    static Descriptor textInfoMsgDescriptor;
    static FieldAccessorTable textInfoMsgFieldAccessorTable;
    static Descriptor textTieInfoMsgDescriptor;
    static FieldAccessorTable textTieInfoMsgFieldAccessorTable;
    static Descriptor allStickerInfoDataMsgDescriptor;
    static FieldAccessorTable allStickerInfoDataMsgFieldAccessorTable;

    static {
        // Serialized descriptor of gpuimagedata.proto
        String descriptorData ="\n\u0012gpuimagedata.proto\u0012\u0012StickerInfoData.pb\"\u00b1\u0002\n\u000eTextTieInfoMsg\u0012\f\n\u0004text\u0018\u0001 \u0001(\t\u0012\u0010\n\btextSize\u0018\u0002 \u0002(\u0002\u0012\u0011\n\ttextColor\u0018\u0003 \u0001(\t\u0012\u0011\n\ttextAlaph\u0018\u0004 \u0002(\u0005\u0012\u0015\n\rtextItembytes\u0018\t \u0001(\f\u0012\u0012\n\ntypeFaceID\u0018\u0006 \u0002(\u0005\u0012\u0013\n\u000btextColorID\u0018\n \u0002(\u0005\u0012\u0011\n\ttextCount\u0018\u000b \u0002(\u0005\u0012\u000e\n\u0006ttfurl\u0018\u0007 \u0001(\t\u0012\u000f\n\u0007isAlaph\u0018\b \u0002(\b\u0012\r\n\u0005scale\u0018\f \u0001(\u0002\u0012\r\n\u0005width\u0018\r \u0001(\u0002\u0012\u000e\n\u0006height\u0018\u000e \u0001(\u0002\u0012\r\n\u0005text1\u0018\u000f \u0001(\t\u0012\u0011\n\ttext1Size\u0018\u0010 \u0001(\u0002\u0012\u0015\n\risHideEnglish\u0018\u0011 \u0001(\b\"\u008f\u0002\n\u000bTextInfoMsg\u00120\n\u0004info\u0018\u0004 \u0002(\u000b2\".StickerInfoData.pb.TextTieInfoMsg\u0012\u000e\n\u0006bitmap\u0018\u0005 \u0002(\f\u0012*\n\u0004size\u0018\u0006 \u0001(\u000b2\u001c.StickerInfoData.pb.GSizeMsg\u0012.\n\blocation\u0018\u0007 \u0001(\u000b2\u001c.StickerInfoData.pb.GRectMsg\u0012\u0014\n\fpaddingRight\u0018\b \u0001(\u0005\u0012\u0013\n\u000bpaddingLeft\u0018\t \u0001(\u0005\u0012\u0012\n\npaddingTop\u0018\n \u0001(\u0005\u0012\u0015\n\rpaddingBottom\u0018\u000b \u0001(\u0005\u0012\f\n\u0004flip\u0018\f \u0001(\b\")\n\bGSizeMsg\u0012\r\n\u0005width\u0018\u0001 \u0002(\u0005\u0012\u000e\n\u0006height\u0018\u0002 \u0002(\u0005\"?\n\bGRectMsg\u0012\t\n\u0001x\u0018\u0001 \u0002(\u0002\u0012\t\n\u0001y\u0018\u0002 \u0002(\u0002\u0012\r\n\u0005width\u0018\u0003 \u0002(\u0002\u0012\u000e\n\u0006height\u0018\u0004 \u0002(\u0002\"\u00c2\u0001\n\u0017StickerPositionStateMsg\u0012\u000e\n\u0006active\u0018\u0001 \u0002(\b\u0012\u0011\n\ttimestamp\u0018\u0002 \u0002(\u0001\u0012/\n\tboxBounds\u0018\u0003 \u0002(\u000b2\u001c.StickerInfoData.pb.GRectMsg\u0012\r\n\u0005angle\u0018\u0004 \u0002(\u0001\u00122\n\fspriteBounds\u0018\u0005 \u0001(\u000b2\u001c.StickerInfoData.pb.GRectMsg\u0012\u0010\n\bvertices\u0018\u0006 \u0003(\u0002\"?\n\u000bSpriteIDMsg\u0012\u000f\n\u0007groupID\u0018\u0001 \u0002(\u0005\u0012\u000e\n\u0006ttieID\u0018\u0002 \u0002(\u0005\u0012\u000f\n\u0007version\u0018\u0003 \u0002(\u0003\"\u00c9\u0001\n\u0012StickerInfoDataMsg\u00122\n\tmSpriteID\u0018\u0001 \u0001(\u000b2\u001f.StickerInfoData.pb.SpriteIDMsg\u0012=\n\bmPosInfo\u0018\u0002 \u0003(\u000b2+.StickerInfoData.pb.StickerPositionStateMsg\u00122\n\tmTextInfo\u0018\u0003 \u0001(\u000b2\u001f.StickerInfoData.pb.TextInfoMsg\u0012\f\n\u0004mTag\u0018\u0004 \u0001(\t\"W\n\u0015AllStickerInfoDataMsg\u0012>\n\u000eallStickerInfo\u0018\u0001 \u0003(\u000b2&.StickerInfoData.pb.StickerInfoDataMsgB4\n\u001ere.vilo.im.base.gpuimage.protoB\u0012CStickerInfoDataPB";
       com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new InternalDescriptorAssigner() {
            public ExtensionRegistry assignDescriptors(FileDescriptor root) {
                CStickerInfoDataPB.protoFileDescriptor = root;
                CStickerInfoDataPB.textTieInfoMsgDescriptor = CStickerInfoDataPB.getDescriptor().getMessageTypes().get(0);
                CStickerInfoDataPB.textTieInfoMsgFieldAccessorTable = new FieldAccessorTable(CStickerInfoDataPB.textTieInfoMsgDescriptor, new String[]{"Text", "TextSize", "TextColor", "TextAlaph", "TextItembytes", "TypeFaceID", "TextColorID", "TextCount", "Ttfurl", "IsAlaph", "Scale", "Width", "Height", "Text1", "Text1Size", "IsHideEnglish"});
                CStickerInfoDataPB.textInfoMsgDescriptor = CStickerInfoDataPB.getDescriptor().getMessageTypes().get(1);
                CStickerInfoDataPB.textInfoMsgFieldAccessorTable = new FieldAccessorTable(CStickerInfoDataPB.textInfoMsgDescriptor, new String[]{"Info", "Bitmap", "Size", "Location", "PaddingRight", "PaddingLeft", "PaddingTop", "PaddingBottom", "Flip"});
                CStickerInfoDataPB.gSizeMsgDescriptor = CStickerInfoDataPB.getDescriptor().getMessageTypes().get(2);
                CStickerInfoDataPB.gSizeMsgFieldAccessorTable = new FieldAccessorTable(CStickerInfoDataPB.gSizeMsgDescriptor, new String[]{"Width", "Height"});
                CStickerInfoDataPB.gRectMsgDescriptor = CStickerInfoDataPB.getDescriptor().getMessageTypes().get(3);
                CStickerInfoDataPB.gRectMsgFieldAccessorTable = new FieldAccessorTable(CStickerInfoDataPB.gRectMsgDescriptor, new String[]{"X", "Y", "Width", "Height"});
                CStickerInfoDataPB.stickerPositionStateMsgDescriptor = CStickerInfoDataPB.getDescriptor().getMessageTypes().get(4);
                CStickerInfoDataPB.stickerPositionStateMsgFieldAccessorTable = new FieldAccessorTable(CStickerInfoDataPB.stickerPositionStateMsgDescriptor, new String[]{"Active", "Timestamp", "BoxBounds", "Angle", "SpriteBounds", "Vertices"});
                CStickerInfoDataPB.spriteIDMsgDescriptor = CStickerInfoDataPB.getDescriptor().getMessageTypes().get(5);
                CStickerInfoDataPB.spriteIDMsgFieldAccessorTable = new FieldAccessorTable(CStickerInfoDataPB.spriteIDMsgDescriptor, new String[]{"GroupID", "TtieID", "Version"});
                CStickerInfoDataPB.stickerInfoDataMsgDescriptor = CStickerInfoDataPB.getDescriptor().getMessageTypes().get(6);
                CStickerInfoDataPB.stickerInfoDataMsgFieldAccessorTable = new FieldAccessorTable(CStickerInfoDataPB.stickerInfoDataMsgDescriptor, new String[]{"MSpriteID", "MPosInfo", "MTextInfo", "MTag"});
                CStickerInfoDataPB.allStickerInfoDataMsgDescriptor = CStickerInfoDataPB.getDescriptor().getMessageTypes().get(7);
                CStickerInfoDataPB.allStickerInfoDataMsgFieldAccessorTable = new FieldAccessorTable(CStickerInfoDataPB.allStickerInfoDataMsgDescriptor, new String[]{"AllStickerInfo"});
                return null;
            }
        };
        FileDescriptor.internalBuildGeneratedFileFrom(new String[]{descriptorData}, new FileDescriptor[0], assigner);
    }

    public static FileDescriptor getDescriptor() {
        return protoFileDescriptor;
    }

    // The message classes of gpuimagedata.proto, once the CStickerInfoDataPB$X.java files. Each
    // holds its XBuilder and XParser, as protoc nests Builder in the message.

/**
 * Immutable message with sixteen fields. Presence of each field is a bit in bitField0_, so a field
 * set to its default value and an absent field differ only in that bit.
 */
public static final class TextTieInfoMsg extends GeneratedMessage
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
  
  private TextTieInfoMsg(GeneratedMessage.Builder<?> builder)
  {
    super(builder);
    this.unknownFields = builder.getUnknownFields();
  }
  
  /**
   * Used only for defaultInstance. Its fields are filled by the static block at the end of the
   * class, which runs after this field initializer.
   */
  private TextTieInfoMsg(boolean noInit)
  {
    this.unknownFields = UnknownFieldSet.getDefaultInstance();
  }
  
  private static final TextTieInfoMsg defaultInstance = new TextTieInfoMsg(true);
  
  public static TextTieInfoMsg getDefaultInstance()
  {
    return defaultInstance;
  }
  
  public TextTieInfoMsg getDefaultInstanceForType()
  {
    return defaultInstance;
  }
  
  public final UnknownFieldSet getUnknownFields()
  {
    return this.unknownFields;
  }
  
  // Reads fields by wire tag; unrecognized tags are kept as unknown fields.
  private TextTieInfoMsg(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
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
      .ensureFieldAccessorsInitialized(TextTieInfoMsg.class, 
      TextTieInfoMsgBuilder.class);
  }
  
  /**
   * Public and not final; every parseFrom and parseDelimitedFrom below goes through it.
   */
  public static Parser<TextTieInfoMsg> PARSER = new TextTieInfoMsgParser();
  
  public Parser<TextTieInfoMsg> getParserForType()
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
  
  protected Object writeReplace() throws ObjectStreamException
  {
    // Delegates to GeneratedMessage so Java serialization writes the protobuf bytes rather than
    // the Java fields.
    return super.writeReplace();
  }
  
  public static TextTieInfoMsg parseFrom(ByteString data)
    throws InvalidProtocolBufferException
  {
    return PARSER.parseFrom(data);
  }
  
  public static TextTieInfoMsg parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
    throws InvalidProtocolBufferException
  {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  
  public static TextTieInfoMsg parseFrom(byte[] data)
    throws InvalidProtocolBufferException
  {
    return PARSER.parseFrom(data);
  }
  
  public static TextTieInfoMsg parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
    throws InvalidProtocolBufferException
  {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  
  public static TextTieInfoMsg parseFrom(InputStream input)
    throws InvalidProtocolBufferException
  {
    return PARSER.parseFrom(input);
  }
  
  public static TextTieInfoMsg parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
    throws InvalidProtocolBufferException
  {
    return PARSER.parseFrom(input, extensionRegistry);
  }
  
  /**
   * Reads a varint length prefix and then that many bytes; returns null if the stream is already
   * at its end.
   */
  public static TextTieInfoMsg parseDelimitedFrom(InputStream input)
    throws InvalidProtocolBufferException
  {
    return PARSER.parseDelimitedFrom(input);
  }
  
  public static TextTieInfoMsg parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
    throws InvalidProtocolBufferException
  {
    return PARSER.parseDelimitedFrom(input, extensionRegistry);
  }
  
  public static TextTieInfoMsg parseFrom(CodedInputStream input)
    throws InvalidProtocolBufferException
  {
    return PARSER.parseFrom(input);
  }
  
  public static TextTieInfoMsg parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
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
  
  public static TextTieInfoMsgBuilder newBuilder(TextTieInfoMsg prototype)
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

    /**
     * Builder for TextTieInfoMsg (protoc 2.6.1 layout). Presence bits follow field declaration order.
     */
    public static final class TextTieInfoMsgBuilder extends
        com.google.protobuf.GeneratedMessage.Builder<TextTieInfoMsgBuilder> implements
        TextTieInfoMsgOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return CStickerInfoDataPB.textTieInfoMsgDescriptor;
      }

      protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return CStickerInfoDataPB.textTieInfoMsgFieldAccessorTable
            .ensureFieldAccessorsInitialized(
                TextTieInfoMsg.class, TextTieInfoMsgBuilder.class);
      }

      // Construct using TextTieInfoMsg.newBuilder()
      private TextTieInfoMsgBuilder() {
        maybeForceBuilderInitialization();
      }

      private TextTieInfoMsgBuilder(
          com.google.protobuf.GeneratedMessage.BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders) {
        }
      }
      private static TextTieInfoMsgBuilder create() {
        return new TextTieInfoMsgBuilder();
      }

      public TextTieInfoMsgBuilder clear() {
        super.clear();
        text_ = "";
        bitField0_ = (bitField0_ & ~0x00000001);
        textSize_ = 0F;
        bitField0_ = (bitField0_ & ~0x00000002);
        textColor_ = "";
        bitField0_ = (bitField0_ & ~0x00000004);
        textAlaph_ = 0;
        bitField0_ = (bitField0_ & ~0x00000008);
        textItembytes_ = com.google.protobuf.ByteString.EMPTY;
        bitField0_ = (bitField0_ & ~0x00000010);
        typeFaceID_ = 0;
        bitField0_ = (bitField0_ & ~0x00000020);
        textColorID_ = 0;
        bitField0_ = (bitField0_ & ~0x00000040);
        textCount_ = 0;
        bitField0_ = (bitField0_ & ~0x00000080);
        ttfurl_ = "";
        bitField0_ = (bitField0_ & ~0x00000100);
        isAlaph_ = false;
        bitField0_ = (bitField0_ & ~0x00000200);
        scale_ = 0F;
        bitField0_ = (bitField0_ & ~0x00000400);
        width_ = 0F;
        bitField0_ = (bitField0_ & ~0x00000800);
        height_ = 0F;
        bitField0_ = (bitField0_ & ~0x00001000);
        text1_ = "";
        bitField0_ = (bitField0_ & ~0x00002000);
        text1Size_ = 0F;
        bitField0_ = (bitField0_ & ~0x00004000);
        isHideEnglish_ = false;
        bitField0_ = (bitField0_ & ~0x00008000);
        return this;
      }

      public TextTieInfoMsgBuilder clone() {
        return create().mergeFrom(buildPartial());
      }

      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return CStickerInfoDataPB.textTieInfoMsgDescriptor;
      }

      public TextTieInfoMsg getDefaultInstanceForType() {
        return TextTieInfoMsg.getDefaultInstance();
      }

      public TextTieInfoMsg build() {
        TextTieInfoMsg result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      public TextTieInfoMsg buildPartial() {
        TextTieInfoMsg result = new TextTieInfoMsg(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.text_ = text_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.textSize_ = textSize_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.textColor_ = textColor_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000008;
        }
        result.textAlaph_ = textAlaph_;
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
          to_bitField0_ |= 0x00000010;
        }
        result.textItembytes_ = textItembytes_;
        if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
          to_bitField0_ |= 0x00000020;
        }
        result.typeFaceID_ = typeFaceID_;
        if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
          to_bitField0_ |= 0x00000040;
        }
        result.textColorID_ = textColorID_;
        if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
          to_bitField0_ |= 0x00000080;
        }
        result.textCount_ = textCount_;
        if (((from_bitField0_ & 0x00000100) == 0x00000100)) {
          to_bitField0_ |= 0x00000100;
        }
        result.ttfurl_ = ttfurl_;
        if (((from_bitField0_ & 0x00000200) == 0x00000200)) {
          to_bitField0_ |= 0x00000200;
        }
        result.isAlaph_ = isAlaph_;
        if (((from_bitField0_ & 0x00000400) == 0x00000400)) {
          to_bitField0_ |= 0x00000400;
        }
        result.scale_ = scale_;
        if (((from_bitField0_ & 0x00000800) == 0x00000800)) {
          to_bitField0_ |= 0x00000800;
        }
        result.width_ = width_;
        if (((from_bitField0_ & 0x00001000) == 0x00001000)) {
          to_bitField0_ |= 0x00001000;
        }
        result.height_ = height_;
        if (((from_bitField0_ & 0x00002000) == 0x00002000)) {
          to_bitField0_ |= 0x00002000;
        }
        result.text1_ = text1_;
        if (((from_bitField0_ & 0x00004000) == 0x00004000)) {
          to_bitField0_ |= 0x00004000;
        }
        result.text1Size_ = text1Size_;
        if (((from_bitField0_ & 0x00008000) == 0x00008000)) {
          to_bitField0_ |= 0x00008000;
        }
        result.isHideEnglish_ = isHideEnglish_;
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      public TextTieInfoMsgBuilder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof TextTieInfoMsg) {
          return mergeFrom((TextTieInfoMsg)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public TextTieInfoMsgBuilder mergeFrom(TextTieInfoMsg other) {
        if (other == TextTieInfoMsg.getDefaultInstance()) return this;
        if (other.hasText()) {
          bitField0_ |= 0x00000001;
          text_ = other.text_;
          onChanged();
        }
        if (other.hasTextSize()) {
          setTextSize(other.getTextSize());
        }
        if (other.hasTextColor()) {
          bitField0_ |= 0x00000004;
          textColor_ = other.textColor_;
          onChanged();
        }
        if (other.hasTextAlaph()) {
          setTextAlaph(other.getTextAlaph());
        }
        if (other.hasTextItembytes()) {
          setTextItembytes(other.getTextItembytes());
        }
        if (other.hasTypeFaceID()) {
          setTypeFaceID(other.getTypeFaceID());
        }
        if (other.hasTextColorID()) {
          setTextColorID(other.getTextColorID());
        }
        if (other.hasTextCount()) {
          setTextCount(other.getTextCount());
        }
        if (other.hasTtfurl()) {
          bitField0_ |= 0x00000100;
          ttfurl_ = other.ttfurl_;
          onChanged();
        }
        if (other.hasIsAlaph()) {
          setIsAlaph(other.getIsAlaph());
        }
        if (other.hasScale()) {
          setScale(other.getScale());
        }
        if (other.hasWidth()) {
          setWidth(other.getWidth());
        }
        if (other.hasHeight()) {
          setHeight(other.getHeight());
        }
        if (other.hasText1()) {
          bitField0_ |= 0x00002000;
          text1_ = other.text1_;
          onChanged();
        }
        if (other.hasText1Size()) {
          setText1Size(other.getText1Size());
        }
        if (other.hasIsHideEnglish()) {
          setIsHideEnglish(other.getIsHideEnglish());
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      public final boolean isInitialized() {
        if (!hasTextSize()) {
          
          return false;
        }
        if (!hasTextAlaph()) {
          
          return false;
        }
        if (!hasTypeFaceID()) {
          
          return false;
        }
        if (!hasTextColorID()) {
          
          return false;
        }
        if (!hasTextCount()) {
          
          return false;
        }
        if (!hasIsAlaph()) {
          
          return false;
        }
        return true;
      }

      public TextTieInfoMsgBuilder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        TextTieInfoMsg parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (TextTieInfoMsg) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      private int bitField0_;

      private java.lang.Object text_ = "";
      public boolean hasText() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public java.lang.String getText() {
        java.lang.Object ref = text_;
        if (!(ref instanceof java.lang.String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          java.lang.String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            text_ = s;
          }
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      public com.google.protobuf.ByteString
          getTextBytes() {
        java.lang.Object ref = text_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          text_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      public TextTieInfoMsgBuilder setText(
          java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
        text_ = value;
        onChanged();
        return this;
      }
      public TextTieInfoMsgBuilder clearText() {
        bitField0_ = (bitField0_ & ~0x00000001);
        text_ = getDefaultInstance().getText();
        onChanged();
        return this;
      }
      public TextTieInfoMsgBuilder setTextBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
        text_ = value;
        onChanged();
        return this;
      }

      private float textSize_ ;
      public boolean hasTextSize() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      public float getTextSize() {
        return textSize_;
      }
      public TextTieInfoMsgBuilder setTextSize(float value) {
        bitField0_ |= 0x00000002;
        textSize_ = value;
        onChanged();
        return this;
      }
      public TextTieInfoMsgBuilder clearTextSize() {
        bitField0_ = (bitField0_ & ~0x00000002);
        textSize_ = 0F;
        onChanged();
        return this;
      }

      private java.lang.Object textColor_ = "";
      public boolean hasTextColor() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      public java.lang.String getTextColor() {
        java.lang.Object ref = textColor_;
        if (!(ref instanceof java.lang.String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          java.lang.String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            textColor_ = s;
          }
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      public com.google.protobuf.ByteString
          getTextColorBytes() {
        java.lang.Object ref = textColor_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          textColor_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      public TextTieInfoMsgBuilder setTextColor(
          java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000004;
        textColor_ = value;
        onChanged();
        return this;
      }
      public TextTieInfoMsgBuilder clearTextColor() {
        bitField0_ = (bitField0_ & ~0x00000004);
        textColor_ = getDefaultInstance().getTextColor();
        onChanged();
        return this;
      }
      public TextTieInfoMsgBuilder setTextColorBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000004;
        textColor_ = value;
        onChanged();
        return this;
      }

      private int textAlaph_ ;
      public boolean hasTextAlaph() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }
      public int getTextAlaph() {
        return textAlaph_;
      }
      public TextTieInfoMsgBuilder setTextAlaph(int value) {
        bitField0_ |= 0x00000008;
        textAlaph_ = value;
        onChanged();
        return this;
      }
      public TextTieInfoMsgBuilder clearTextAlaph() {
        bitField0_ = (bitField0_ & ~0x00000008);
        textAlaph_ = 0;
        onChanged();
        return this;
      }

      private com.google.protobuf.ByteString textItembytes_ = com.google.protobuf.ByteString.EMPTY;
      public boolean hasTextItembytes() {
        return ((bitField0_ & 0x00000010) == 0x00000010);
      }
      public com.google.protobuf.ByteString getTextItembytes() {
        return textItembytes_;
      }
      public TextTieInfoMsgBuilder setTextItembytes(com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000010;
        textItembytes_ = value;
        onChanged();
        return this;
      }
      public TextTieInfoMsgBuilder clearTextItembytes() {
        bitField0_ = (bitField0_ & ~0x00000010);
        textItembytes_ = getDefaultInstance().getTextItembytes();
        onChanged();
        return this;
      }

      private int typeFaceID_ ;
      public boolean hasTypeFaceID() {
        return ((bitField0_ & 0x00000020) == 0x00000020);
      }
      public int getTypeFaceID() {
        return typeFaceID_;
      }
      public TextTieInfoMsgBuilder setTypeFaceID(int value) {
        bitField0_ |= 0x00000020;
        typeFaceID_ = value;
        onChanged();
        return this;
      }
      public TextTieInfoMsgBuilder clearTypeFaceID() {
        bitField0_ = (bitField0_ & ~0x00000020);
        typeFaceID_ = 0;
        onChanged();
        return this;
      }

      private int textColorID_ ;
      public boolean hasTextColorID() {
        return ((bitField0_ & 0x00000040) == 0x00000040);
      }
      public int getTextColorID() {
        return textColorID_;
      }
      public TextTieInfoMsgBuilder setTextColorID(int value) {
        bitField0_ |= 0x00000040;
        textColorID_ = value;
        onChanged();
        return this;
      }
      public TextTieInfoMsgBuilder clearTextColorID() {
        bitField0_ = (bitField0_ & ~0x00000040);
        textColorID_ = 0;
        onChanged();
        return this;
      }

      private int textCount_ ;
      public boolean hasTextCount() {
        return ((bitField0_ & 0x00000080) == 0x00000080);
      }
      public int getTextCount() {
        return textCount_;
      }
      public TextTieInfoMsgBuilder setTextCount(int value) {
        bitField0_ |= 0x00000080;
        textCount_ = value;
        onChanged();
        return this;
      }
      public TextTieInfoMsgBuilder clearTextCount() {
        bitField0_ = (bitField0_ & ~0x00000080);
        textCount_ = 0;
        onChanged();
        return this;
      }

      private java.lang.Object ttfurl_ = "";
      public boolean hasTtfurl() {
        return ((bitField0_ & 0x00000100) == 0x00000100);
      }
      public java.lang.String getTtfurl() {
        java.lang.Object ref = ttfurl_;
        if (!(ref instanceof java.lang.String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          java.lang.String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            ttfurl_ = s;
          }
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      public com.google.protobuf.ByteString
          getTtfurlBytes() {
        java.lang.Object ref = ttfurl_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          ttfurl_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      public TextTieInfoMsgBuilder setTtfurl(
          java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000100;
        ttfurl_ = value;
        onChanged();
        return this;
      }
      public TextTieInfoMsgBuilder clearTtfurl() {
        bitField0_ = (bitField0_ & ~0x00000100);
        ttfurl_ = getDefaultInstance().getTtfurl();
        onChanged();
        return this;
      }
      public TextTieInfoMsgBuilder setTtfurlBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000100;
        ttfurl_ = value;
        onChanged();
        return this;
      }

      private boolean isAlaph_ ;
      public boolean hasIsAlaph() {
        return ((bitField0_ & 0x00000200) == 0x00000200);
      }
      public boolean getIsAlaph() {
        return isAlaph_;
      }
      public TextTieInfoMsgBuilder setIsAlaph(boolean value) {
        bitField0_ |= 0x00000200;
        isAlaph_ = value;
        onChanged();
        return this;
      }
      public TextTieInfoMsgBuilder clearIsAlaph() {
        bitField0_ = (bitField0_ & ~0x00000200);
        isAlaph_ = false;
        onChanged();
        return this;
      }

      private float scale_ ;
      public boolean hasScale() {
        return ((bitField0_ & 0x00000400) == 0x00000400);
      }
      public float getScale() {
        return scale_;
      }
      public TextTieInfoMsgBuilder setScale(float value) {
        bitField0_ |= 0x00000400;
        scale_ = value;
        onChanged();
        return this;
      }
      public TextTieInfoMsgBuilder clearScale() {
        bitField0_ = (bitField0_ & ~0x00000400);
        scale_ = 0F;
        onChanged();
        return this;
      }

      private float width_ ;
      public boolean hasWidth() {
        return ((bitField0_ & 0x00000800) == 0x00000800);
      }
      public float getWidth() {
        return width_;
      }
      public TextTieInfoMsgBuilder setWidth(float value) {
        bitField0_ |= 0x00000800;
        width_ = value;
        onChanged();
        return this;
      }
      public TextTieInfoMsgBuilder clearWidth() {
        bitField0_ = (bitField0_ & ~0x00000800);
        width_ = 0F;
        onChanged();
        return this;
      }

      private float height_ ;
      public boolean hasHeight() {
        return ((bitField0_ & 0x00001000) == 0x00001000);
      }
      public float getHeight() {
        return height_;
      }
      public TextTieInfoMsgBuilder setHeight(float value) {
        bitField0_ |= 0x00001000;
        height_ = value;
        onChanged();
        return this;
      }
      public TextTieInfoMsgBuilder clearHeight() {
        bitField0_ = (bitField0_ & ~0x00001000);
        height_ = 0F;
        onChanged();
        return this;
      }

      private java.lang.Object text1_ = "";
      public boolean hasText1() {
        return ((bitField0_ & 0x00002000) == 0x00002000);
      }
      public java.lang.String getText1() {
        java.lang.Object ref = text1_;
        if (!(ref instanceof java.lang.String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          java.lang.String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            text1_ = s;
          }
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      public com.google.protobuf.ByteString
          getText1Bytes() {
        java.lang.Object ref = text1_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          text1_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      public TextTieInfoMsgBuilder setText1(
          java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00002000;
        text1_ = value;
        onChanged();
        return this;
      }
      public TextTieInfoMsgBuilder clearText1() {
        bitField0_ = (bitField0_ & ~0x00002000);
        text1_ = getDefaultInstance().getText1();
        onChanged();
        return this;
      }
      public TextTieInfoMsgBuilder setText1Bytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00002000;
        text1_ = value;
        onChanged();
        return this;
      }

      private float text1Size_ ;
      public boolean hasText1Size() {
        return ((bitField0_ & 0x00004000) == 0x00004000);
      }
      public float getText1Size() {
        return text1Size_;
      }
      public TextTieInfoMsgBuilder setText1Size(float value) {
        bitField0_ |= 0x00004000;
        text1Size_ = value;
        onChanged();
        return this;
      }
      public TextTieInfoMsgBuilder clearText1Size() {
        bitField0_ = (bitField0_ & ~0x00004000);
        text1Size_ = 0F;
        onChanged();
        return this;
      }

      private boolean isHideEnglish_ ;
      public boolean hasIsHideEnglish() {
        return ((bitField0_ & 0x00008000) == 0x00008000);
      }
      public boolean getIsHideEnglish() {
        return isHideEnglish_;
      }
      public TextTieInfoMsgBuilder setIsHideEnglish(boolean value) {
        bitField0_ |= 0x00008000;
        isHideEnglish_ = value;
        onChanged();
        return this;
      }
      public TextTieInfoMsgBuilder clearIsHideEnglish() {
        bitField0_ = (bitField0_ & ~0x00008000);
        isHideEnglish_ = false;
        onChanged();
        return this;
      }

      // @@protoc_insertion_point(builder_scope:StickerInfoData.pb.TextTieInfoMsg)
    }

    /**
     * PARSER of TextTieInfoMsg: parses through the message's CodedInputStream constructor.
     */
    static final class TextTieInfoMsgParser extends com.google.protobuf.AbstractParser<TextTieInfoMsg> {
      public TextTieInfoMsg parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new TextTieInfoMsg(input, extensionRegistry);
      }
    }
}

public static final class TextInfoMsg extends GeneratedMessage implements LayerOrBuilder {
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
    TextTieInfoMsg info_;
    /**
     * These are presence bits, one per optional field: info 1, bitmap 2, size 4, location 8,
     * paddingRight 16, paddingLeft 32, paddingTop 64, paddingBottom 128, flip 256. A has method
     * reads the bit, not the value.
     */
    int bitField0_;
    ByteString bitmap_;
    GSizeMsg size_;
    GRectMsg location_;
    int paddingRight_;
    int paddingLeft_;
    int paddingTop_;
    int paddingBottom_;
    boolean flip_;
    private byte memoizedIsInitialized = -1;
    private int memoizedSerializedSize = -1;
    
    public static Parser<TextInfoMsg> PARSER = new TextInfoMsgParser();
    private static final TextInfoMsg defaultInstance;
    static {
        // The shared default instance skips parsing and uses the empty unknown-field set. Its
        // fields are filled by initFields with every presence bit clear.
        defaultInstance = new TextInfoMsg(true);
        defaultInstance.initFields();
    }
    
    /**
     * Unknown fields are taken from the builder so fields that were unrecognised on input survive
     * a rebuild.
     */
    private TextInfoMsg(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
        super(builder);
        this.unknownFields = builder.getUnknownFields();
    }
    private TextInfoMsg(boolean noInit) {
        this.unknownFields = UnknownFieldSet.getDefaultInstance();
    }
    public static TextInfoMsg getDefaultInstance() {
        return defaultInstance;
    }
    
    public TextInfoMsg getDefaultInstanceForType() {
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
    private TextInfoMsg(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        com.google.protobuf.UnknownFieldSet.Builder unknownFieldsBuilder;
        boolean done;
        int tag;
        initFields();
        done = false;
        unknownFieldsBuilder = UnknownFieldSet.newBuilder();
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
                            this.info_ = input.readMessage(TextTieInfoMsg.PARSER, extensionRegistry);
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
                            this.size_ = input.readMessage(GSizeMsg.PARSER, extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(this.size_);
                                this.size_ = subBuilder.buildPartial();
                            }
                            this.bitField0_ |= 4;
                            break;
                        }
                        case 58: {
                            GRectMsgBuilder subBuilder = (this.bitField0_ & 8) == 8 ? this.location_.toBuilder() : null;
                            this.location_ = input.readMessage(GRectMsg.PARSER, extensionRegistry);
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
                            // Unrecognised tags are kept in unknownFieldsBuilder so they are
                            // written back out unchanged. A false return means an end-group tag
                            // was hit, which ends this message.
                            stop = parseUnknownField(input, unknownFieldsBuilder, extensionRegistry, tag);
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
                this.unknownFields = unknownFieldsBuilder.build();
                makeExtensionsImmutable();
                throw e;
            }
        }
        this.unknownFields = unknownFieldsBuilder.build();
        makeExtensionsImmutable();
    }
    
    
    
    public static final Descriptor getDescriptor() {
        return CStickerInfoDataPB.textInfoMsgDescriptor;
    }

    protected FieldAccessorTable internalGetFieldAccessorTable() {
        return CStickerInfoDataPB.textInfoMsgFieldAccessorTable.ensureFieldAccessorsInitialized(TextInfoMsg.class, TextInfoMsgBuilder.class);
    }
    
    
    public Parser<TextInfoMsg> getParserForType() {
        return PARSER;
    }
    public boolean hasInfo() {
        return (this.bitField0_ & 1) == 1;
    }

    public TextTieInfoMsg getInfo() {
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

    public GSizeMsg getSize() {
        return this.size_;
    }

    public FilterOrBuilder getSizeOrBuilder() {
        return this.size_;
    }

    public boolean hasLocation() {
        return (this.bitField0_ & 8) == 8;
    }

    public GRectMsg getLocation() {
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
        this.info_ = TextTieInfoMsg.getDefaultInstance();
        this.bitmap_ = ByteString.EMPTY;
        this.size_ = GSizeMsg.getDefaultInstance();
        this.location_ = GRectMsg.getDefaultInstance();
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

    public static TextInfoMsg parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static TextInfoMsg parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static TextInfoMsg parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static TextInfoMsg parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static TextInfoMsg parseFrom(InputStream input) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(input);
    }

    public static TextInfoMsg parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(input, extensionRegistry);
    }

    /**
     * This reads a varint length prefix first, so several messages can share one stream.
     */
    public static TextInfoMsg parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
        return PARSER.parseDelimitedFrom(input);
    }

    public static TextInfoMsg parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }

    public static TextInfoMsg parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(input);
    }

    public static TextInfoMsg parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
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
    public static TextInfoMsgBuilder newBuilder(TextInfoMsg prototype) {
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
    
    

    /**
     * Builder for TextInfoMsg (protoc 2.6.1 layout). Presence bits follow field declaration order.
     */
    public static final class TextInfoMsgBuilder extends
        com.google.protobuf.GeneratedMessage.Builder<TextInfoMsgBuilder> implements
        LayerOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return CStickerInfoDataPB.textInfoMsgDescriptor;
      }

      protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return CStickerInfoDataPB.textInfoMsgFieldAccessorTable
            .ensureFieldAccessorsInitialized(
                TextInfoMsg.class, TextInfoMsgBuilder.class);
      }

      // Construct using TextInfoMsg.newBuilder()
      private TextInfoMsgBuilder() {
        maybeForceBuilderInitialization();
      }

      private TextInfoMsgBuilder(
          com.google.protobuf.GeneratedMessage.BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders) {
          getInfoFieldBuilder();
          getSizeFieldBuilder();
          getLocationFieldBuilder();
        }
      }
      private static TextInfoMsgBuilder create() {
        return new TextInfoMsgBuilder();
      }

      public TextInfoMsgBuilder clear() {
        super.clear();
        if (infoBuilder_ == null) {
          info_ = TextTieInfoMsg.getDefaultInstance();
        } else {
          infoBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00000001);
        bitmap_ = com.google.protobuf.ByteString.EMPTY;
        bitField0_ = (bitField0_ & ~0x00000002);
        if (sizeBuilder_ == null) {
          size_ = GSizeMsg.getDefaultInstance();
        } else {
          sizeBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00000004);
        if (locationBuilder_ == null) {
          location_ = GRectMsg.getDefaultInstance();
        } else {
          locationBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00000008);
        paddingRight_ = 0;
        bitField0_ = (bitField0_ & ~0x00000010);
        paddingLeft_ = 0;
        bitField0_ = (bitField0_ & ~0x00000020);
        paddingTop_ = 0;
        bitField0_ = (bitField0_ & ~0x00000040);
        paddingBottom_ = 0;
        bitField0_ = (bitField0_ & ~0x00000080);
        flip_ = false;
        bitField0_ = (bitField0_ & ~0x00000100);
        return this;
      }

      public TextInfoMsgBuilder clone() {
        return create().mergeFrom(buildPartial());
      }

      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return CStickerInfoDataPB.textInfoMsgDescriptor;
      }

      public TextInfoMsg getDefaultInstanceForType() {
        return TextInfoMsg.getDefaultInstance();
      }

      public TextInfoMsg build() {
        TextInfoMsg result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      public TextInfoMsg buildPartial() {
        TextInfoMsg result = new TextInfoMsg(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        if (infoBuilder_ == null) {
          result.info_ = info_;
        } else {
          result.info_ = infoBuilder_.build();
        }
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.bitmap_ = bitmap_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        if (sizeBuilder_ == null) {
          result.size_ = size_;
        } else {
          result.size_ = sizeBuilder_.build();
        }
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000008;
        }
        if (locationBuilder_ == null) {
          result.location_ = location_;
        } else {
          result.location_ = locationBuilder_.build();
        }
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
          to_bitField0_ |= 0x00000010;
        }
        result.paddingRight_ = paddingRight_;
        if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
          to_bitField0_ |= 0x00000020;
        }
        result.paddingLeft_ = paddingLeft_;
        if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
          to_bitField0_ |= 0x00000040;
        }
        result.paddingTop_ = paddingTop_;
        if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
          to_bitField0_ |= 0x00000080;
        }
        result.paddingBottom_ = paddingBottom_;
        if (((from_bitField0_ & 0x00000100) == 0x00000100)) {
          to_bitField0_ |= 0x00000100;
        }
        result.flip_ = flip_;
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      public TextInfoMsgBuilder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof TextInfoMsg) {
          return mergeFrom((TextInfoMsg)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public TextInfoMsgBuilder mergeFrom(TextInfoMsg other) {
        if (other == TextInfoMsg.getDefaultInstance()) return this;
        if (other.hasInfo()) {
          mergeInfo(other.getInfo());
        }
        if (other.hasBitmap()) {
          setBitmap(other.getBitmap());
        }
        if (other.hasSize()) {
          mergeSize(other.getSize());
        }
        if (other.hasLocation()) {
          mergeLocation(other.getLocation());
        }
        if (other.hasPaddingRight()) {
          setPaddingRight(other.getPaddingRight());
        }
        if (other.hasPaddingLeft()) {
          setPaddingLeft(other.getPaddingLeft());
        }
        if (other.hasPaddingTop()) {
          setPaddingTop(other.getPaddingTop());
        }
        if (other.hasPaddingBottom()) {
          setPaddingBottom(other.getPaddingBottom());
        }
        if (other.hasFlip()) {
          setFlip(other.getFlip());
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      public final boolean isInitialized() {
        if (!hasInfo()) {
          
          return false;
        }
        if (!hasBitmap()) {
          
          return false;
        }
        if (!getInfo().isInitialized()) {
          
          return false;
        }
        if (hasSize()) {
          if (!getSize().isInitialized()) {
            
            return false;
          }
        }
        if (hasLocation()) {
          if (!getLocation().isInitialized()) {
            
            return false;
          }
        }
        return true;
      }

      public TextInfoMsgBuilder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        TextInfoMsg parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (TextInfoMsg) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      private int bitField0_;

      private TextTieInfoMsg info_ = TextTieInfoMsg.getDefaultInstance();
      private com.google.protobuf.SingleFieldBuilder<
          TextTieInfoMsg, TextTieInfoMsg.TextTieInfoMsgBuilder, TextTieInfoMsgOrBuilder> infoBuilder_;
      public boolean hasInfo() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public TextTieInfoMsg getInfo() {
        if (infoBuilder_ == null) {
          return info_;
        } else {
          return infoBuilder_.getMessage();
        }
      }
      public TextInfoMsgBuilder setInfo(TextTieInfoMsg value) {
        if (infoBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          info_ = value;
          onChanged();
        } else {
          infoBuilder_.setMessage(value);
        }
        bitField0_ |= 0x00000001;
        return this;
      }
      public TextInfoMsgBuilder setInfo(
          TextTieInfoMsg.TextTieInfoMsgBuilder builderForValue) {
        if (infoBuilder_ == null) {
          info_ = builderForValue.build();
          onChanged();
        } else {
          infoBuilder_.setMessage(builderForValue.build());
        }
        bitField0_ |= 0x00000001;
        return this;
      }
      public TextInfoMsgBuilder mergeInfo(TextTieInfoMsg value) {
        if (infoBuilder_ == null) {
          if (((bitField0_ & 0x00000001) == 0x00000001) &&
              info_ != TextTieInfoMsg.getDefaultInstance()) {
            info_ =
              TextTieInfoMsg.newBuilder(info_).mergeFrom(value).buildPartial();
          } else {
            info_ = value;
          }
          onChanged();
        } else {
          infoBuilder_.mergeFrom(value);
        }
        bitField0_ |= 0x00000001;
        return this;
      }
      public TextInfoMsgBuilder clearInfo() {
        if (infoBuilder_ == null) {
          info_ = TextTieInfoMsg.getDefaultInstance();
          onChanged();
        } else {
          infoBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00000001);
        return this;
      }
      public TextTieInfoMsg.TextTieInfoMsgBuilder getInfoBuilder() {
        bitField0_ |= 0x00000001;
        onChanged();
        return getInfoFieldBuilder().getBuilder();
      }
      public TextTieInfoMsgOrBuilder getInfoOrBuilder() {
        if (infoBuilder_ != null) {
          return infoBuilder_.getMessageOrBuilder();
        } else {
          return info_;
        }
      }
      private com.google.protobuf.SingleFieldBuilder<
          TextTieInfoMsg, TextTieInfoMsg.TextTieInfoMsgBuilder, TextTieInfoMsgOrBuilder> 
          getInfoFieldBuilder() {
        if (infoBuilder_ == null) {
          infoBuilder_ = new com.google.protobuf.SingleFieldBuilder<
              TextTieInfoMsg, TextTieInfoMsg.TextTieInfoMsgBuilder, TextTieInfoMsgOrBuilder>(
                  getInfo(),
                  getParentForChildren(),
                  isClean());
          info_ = null;
        }
        return infoBuilder_;
      }

      private com.google.protobuf.ByteString bitmap_ = com.google.protobuf.ByteString.EMPTY;
      public boolean hasBitmap() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      public com.google.protobuf.ByteString getBitmap() {
        return bitmap_;
      }
      public TextInfoMsgBuilder setBitmap(com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
        bitmap_ = value;
        onChanged();
        return this;
      }
      public TextInfoMsgBuilder clearBitmap() {
        bitField0_ = (bitField0_ & ~0x00000002);
        bitmap_ = getDefaultInstance().getBitmap();
        onChanged();
        return this;
      }

      private GSizeMsg size_ = GSizeMsg.getDefaultInstance();
      private com.google.protobuf.SingleFieldBuilder<
          GSizeMsg, GSizeMsg.GSizeMsgBuilder, FilterOrBuilder> sizeBuilder_;
      public boolean hasSize() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      public GSizeMsg getSize() {
        if (sizeBuilder_ == null) {
          return size_;
        } else {
          return sizeBuilder_.getMessage();
        }
      }
      public TextInfoMsgBuilder setSize(GSizeMsg value) {
        if (sizeBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          size_ = value;
          onChanged();
        } else {
          sizeBuilder_.setMessage(value);
        }
        bitField0_ |= 0x00000004;
        return this;
      }
      public TextInfoMsgBuilder setSize(
          GSizeMsg.GSizeMsgBuilder builderForValue) {
        if (sizeBuilder_ == null) {
          size_ = builderForValue.build();
          onChanged();
        } else {
          sizeBuilder_.setMessage(builderForValue.build());
        }
        bitField0_ |= 0x00000004;
        return this;
      }
      public TextInfoMsgBuilder mergeSize(GSizeMsg value) {
        if (sizeBuilder_ == null) {
          if (((bitField0_ & 0x00000004) == 0x00000004) &&
              size_ != GSizeMsg.getDefaultInstance()) {
            size_ =
              GSizeMsg.newBuilder(size_).mergeFrom(value).buildPartial();
          } else {
            size_ = value;
          }
          onChanged();
        } else {
          sizeBuilder_.mergeFrom(value);
        }
        bitField0_ |= 0x00000004;
        return this;
      }
      public TextInfoMsgBuilder clearSize() {
        if (sizeBuilder_ == null) {
          size_ = GSizeMsg.getDefaultInstance();
          onChanged();
        } else {
          sizeBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00000004);
        return this;
      }
      public GSizeMsg.GSizeMsgBuilder getSizeBuilder() {
        bitField0_ |= 0x00000004;
        onChanged();
        return getSizeFieldBuilder().getBuilder();
      }
      public FilterOrBuilder getSizeOrBuilder() {
        if (sizeBuilder_ != null) {
          return sizeBuilder_.getMessageOrBuilder();
        } else {
          return size_;
        }
      }
      private com.google.protobuf.SingleFieldBuilder<
          GSizeMsg, GSizeMsg.GSizeMsgBuilder, FilterOrBuilder> 
          getSizeFieldBuilder() {
        if (sizeBuilder_ == null) {
          sizeBuilder_ = new com.google.protobuf.SingleFieldBuilder<
              GSizeMsg, GSizeMsg.GSizeMsgBuilder, FilterOrBuilder>(
                  getSize(),
                  getParentForChildren(),
                  isClean());
          size_ = null;
        }
        return sizeBuilder_;
      }

      private GRectMsg location_ = GRectMsg.getDefaultInstance();
      private com.google.protobuf.SingleFieldBuilder<
          GRectMsg, GRectMsg.GRectMsgBuilder, ImageOrBuilder> locationBuilder_;
      public boolean hasLocation() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }
      public GRectMsg getLocation() {
        if (locationBuilder_ == null) {
          return location_;
        } else {
          return locationBuilder_.getMessage();
        }
      }
      public TextInfoMsgBuilder setLocation(GRectMsg value) {
        if (locationBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          location_ = value;
          onChanged();
        } else {
          locationBuilder_.setMessage(value);
        }
        bitField0_ |= 0x00000008;
        return this;
      }
      public TextInfoMsgBuilder setLocation(
          GRectMsg.GRectMsgBuilder builderForValue) {
        if (locationBuilder_ == null) {
          location_ = builderForValue.build();
          onChanged();
        } else {
          locationBuilder_.setMessage(builderForValue.build());
        }
        bitField0_ |= 0x00000008;
        return this;
      }
      public TextInfoMsgBuilder mergeLocation(GRectMsg value) {
        if (locationBuilder_ == null) {
          if (((bitField0_ & 0x00000008) == 0x00000008) &&
              location_ != GRectMsg.getDefaultInstance()) {
            location_ =
              GRectMsg.newBuilder(location_).mergeFrom(value).buildPartial();
          } else {
            location_ = value;
          }
          onChanged();
        } else {
          locationBuilder_.mergeFrom(value);
        }
        bitField0_ |= 0x00000008;
        return this;
      }
      public TextInfoMsgBuilder clearLocation() {
        if (locationBuilder_ == null) {
          location_ = GRectMsg.getDefaultInstance();
          onChanged();
        } else {
          locationBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00000008);
        return this;
      }
      public GRectMsg.GRectMsgBuilder getLocationBuilder() {
        bitField0_ |= 0x00000008;
        onChanged();
        return getLocationFieldBuilder().getBuilder();
      }
      public ImageOrBuilder getLocationOrBuilder() {
        if (locationBuilder_ != null) {
          return locationBuilder_.getMessageOrBuilder();
        } else {
          return location_;
        }
      }
      private com.google.protobuf.SingleFieldBuilder<
          GRectMsg, GRectMsg.GRectMsgBuilder, ImageOrBuilder> 
          getLocationFieldBuilder() {
        if (locationBuilder_ == null) {
          locationBuilder_ = new com.google.protobuf.SingleFieldBuilder<
              GRectMsg, GRectMsg.GRectMsgBuilder, ImageOrBuilder>(
                  getLocation(),
                  getParentForChildren(),
                  isClean());
          location_ = null;
        }
        return locationBuilder_;
      }

      private int paddingRight_ ;
      public boolean hasPaddingRight() {
        return ((bitField0_ & 0x00000010) == 0x00000010);
      }
      public int getPaddingRight() {
        return paddingRight_;
      }
      public TextInfoMsgBuilder setPaddingRight(int value) {
        bitField0_ |= 0x00000010;
        paddingRight_ = value;
        onChanged();
        return this;
      }
      public TextInfoMsgBuilder clearPaddingRight() {
        bitField0_ = (bitField0_ & ~0x00000010);
        paddingRight_ = 0;
        onChanged();
        return this;
      }

      private int paddingLeft_ ;
      public boolean hasPaddingLeft() {
        return ((bitField0_ & 0x00000020) == 0x00000020);
      }
      public int getPaddingLeft() {
        return paddingLeft_;
      }
      public TextInfoMsgBuilder setPaddingLeft(int value) {
        bitField0_ |= 0x00000020;
        paddingLeft_ = value;
        onChanged();
        return this;
      }
      public TextInfoMsgBuilder clearPaddingLeft() {
        bitField0_ = (bitField0_ & ~0x00000020);
        paddingLeft_ = 0;
        onChanged();
        return this;
      }

      private int paddingTop_ ;
      public boolean hasPaddingTop() {
        return ((bitField0_ & 0x00000040) == 0x00000040);
      }
      public int getPaddingTop() {
        return paddingTop_;
      }
      public TextInfoMsgBuilder setPaddingTop(int value) {
        bitField0_ |= 0x00000040;
        paddingTop_ = value;
        onChanged();
        return this;
      }
      public TextInfoMsgBuilder clearPaddingTop() {
        bitField0_ = (bitField0_ & ~0x00000040);
        paddingTop_ = 0;
        onChanged();
        return this;
      }

      private int paddingBottom_ ;
      public boolean hasPaddingBottom() {
        return ((bitField0_ & 0x00000080) == 0x00000080);
      }
      public int getPaddingBottom() {
        return paddingBottom_;
      }
      public TextInfoMsgBuilder setPaddingBottom(int value) {
        bitField0_ |= 0x00000080;
        paddingBottom_ = value;
        onChanged();
        return this;
      }
      public TextInfoMsgBuilder clearPaddingBottom() {
        bitField0_ = (bitField0_ & ~0x00000080);
        paddingBottom_ = 0;
        onChanged();
        return this;
      }

      private boolean flip_ ;
      public boolean hasFlip() {
        return ((bitField0_ & 0x00000100) == 0x00000100);
      }
      public boolean getFlip() {
        return flip_;
      }
      public TextInfoMsgBuilder setFlip(boolean value) {
        bitField0_ |= 0x00000100;
        flip_ = value;
        onChanged();
        return this;
      }
      public TextInfoMsgBuilder clearFlip() {
        bitField0_ = (bitField0_ & ~0x00000100);
        flip_ = false;
        onChanged();
        return this;
      }

      // @@protoc_insertion_point(builder_scope:StickerInfoData.pb.TextInfoMsg)
    }

    /**
     * PARSER of TextInfoMsg: parses through the message's CodedInputStream constructor.
     */
    static final class TextInfoMsgParser extends com.google.protobuf.AbstractParser<TextInfoMsg> {
      public TextInfoMsg parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new TextInfoMsg(input, extensionRegistry);
      }
    }
}

/**
 * Immutable size message with two int32 fields, width (1) and height (2). isInitialized requires
 * both. Bit 0x1 of bitField0_ marks width as present and 0x2 marks height.
 */
public static final class GSizeMsg extends GeneratedMessage implements FilterOrBuilder {
    private GSizeMsg(GeneratedMessage.Builder<?> builder)
    {
        super(builder);
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
        this.unknownFields = builder.getUnknownFields();
    }

    private GSizeMsg(boolean noInit)
    {
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
        this.unknownFields = UnknownFieldSet.getDefaultInstance();
    }

    public static GSizeMsg getDefaultInstance()
    {
        return defaultInstance;
    }

    /**
     * Input order does not matter, and a repeated field keeps its last value. Absent fields stay 0
     * with their bit clear.
     */
    private GSizeMsg(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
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
        return CStickerInfoDataPB.gSizeMsgFieldAccessorTable.ensureFieldAccessorsInitialized(GSizeMsg.class, GSizeMsgBuilder.class);
    }

    public Parser<GSizeMsg> getParserForType() { return PARSER;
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

    public static GSizeMsg parseFrom(ByteString data)
            throws InvalidProtocolBufferException
    {
        return PARSER.parseFrom(data);
    }

    public static GSizeMsg parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException
    {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static GSizeMsg parseFrom(byte[] data) throws InvalidProtocolBufferException
    {
        return PARSER.parseFrom(data);
    }

    public static GSizeMsg parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException
    {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static GSizeMsg parseFrom(InputStream input)
            throws InvalidProtocolBufferException
    {
        return PARSER.parseFrom(input);
    }

    public static GSizeMsg parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException
    {
        return PARSER.parseFrom(input, extensionRegistry);
    }

    /**
     * Expects a varint length prefix, and returns null when the stream is at its end before any
     * byte.
     */
    public static GSizeMsg parseDelimitedFrom(InputStream input)
            throws InvalidProtocolBufferException
    {
        return PARSER.parseDelimitedFrom(input);
    }

    public static GSizeMsg parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException
    {
        return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }

    public static GSizeMsg parseFrom(CodedInputStream input) throws InvalidProtocolBufferException
    {
        return PARSER.parseFrom(input);
    }

    public static GSizeMsg parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException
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
    public static GSizeMsgBuilder newBuilder(GSizeMsg prototype) {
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

    public GSizeMsg getDefaultInstanceForType()
    {
        return defaultInstance;
    }

    public final UnknownFieldSet getUnknownFields()
    {
        return this.unknownFields;
    }

    private static final long serialVersionUID = 0L;
    private byte memoizedIsInitialized = -1;
    private int memoizedSerializedSize = -1;
    int bitField0_;
    public static final int WIDTH_FIELD_NUMBER = 1;
    int width_;
    public static final int HEIGHT_FIELD_NUMBER = 2;
    int height_;
    public static Parser<GSizeMsg> PARSER = new GSizeMsgParser();
    /**
     * Created by the constructor that skips initFields. The static block after it zeroes both
     * fields.
     */
    private static final GSizeMsg defaultInstance = new GSizeMsg(true);

    private final UnknownFieldSet unknownFields;

    static { defaultInstance.initFields(); }


    /**
     * Builder for GSizeMsg (protoc 2.6.1 layout). Presence bits follow field declaration order.
     */
    public static final class GSizeMsgBuilder extends
        com.google.protobuf.GeneratedMessage.Builder<GSizeMsgBuilder> implements
        FilterOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return CStickerInfoDataPB.gSizeMsgDescriptor;
      }

      protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return CStickerInfoDataPB.gSizeMsgFieldAccessorTable
            .ensureFieldAccessorsInitialized(
                GSizeMsg.class, GSizeMsgBuilder.class);
      }

      // Construct using GSizeMsg.newBuilder()
      private GSizeMsgBuilder() {
        maybeForceBuilderInitialization();
      }

      private GSizeMsgBuilder(
          com.google.protobuf.GeneratedMessage.BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders) {
        }
      }
      private static GSizeMsgBuilder create() {
        return new GSizeMsgBuilder();
      }

      public GSizeMsgBuilder clear() {
        super.clear();
        width_ = 0;
        bitField0_ = (bitField0_ & ~0x00000001);
        height_ = 0;
        bitField0_ = (bitField0_ & ~0x00000002);
        return this;
      }

      public GSizeMsgBuilder clone() {
        return create().mergeFrom(buildPartial());
      }

      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return CStickerInfoDataPB.gSizeMsgDescriptor;
      }

      public GSizeMsg getDefaultInstanceForType() {
        return GSizeMsg.getDefaultInstance();
      }

      public GSizeMsg build() {
        GSizeMsg result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      public GSizeMsg buildPartial() {
        GSizeMsg result = new GSizeMsg(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.width_ = width_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.height_ = height_;
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      public GSizeMsgBuilder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof GSizeMsg) {
          return mergeFrom((GSizeMsg)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public GSizeMsgBuilder mergeFrom(GSizeMsg other) {
        if (other == GSizeMsg.getDefaultInstance()) return this;
        if (other.hasWidth()) {
          setWidth(other.getWidth());
        }
        if (other.hasHeight()) {
          setHeight(other.getHeight());
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      public final boolean isInitialized() {
        if (!hasWidth()) {
          
          return false;
        }
        if (!hasHeight()) {
          
          return false;
        }
        return true;
      }

      public GSizeMsgBuilder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        GSizeMsg parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (GSizeMsg) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      private int bitField0_;

      private int width_ ;
      public boolean hasWidth() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public int getWidth() {
        return width_;
      }
      public GSizeMsgBuilder setWidth(int value) {
        bitField0_ |= 0x00000001;
        width_ = value;
        onChanged();
        return this;
      }
      public GSizeMsgBuilder clearWidth() {
        bitField0_ = (bitField0_ & ~0x00000001);
        width_ = 0;
        onChanged();
        return this;
      }

      private int height_ ;
      public boolean hasHeight() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      public int getHeight() {
        return height_;
      }
      public GSizeMsgBuilder setHeight(int value) {
        bitField0_ |= 0x00000002;
        height_ = value;
        onChanged();
        return this;
      }
      public GSizeMsgBuilder clearHeight() {
        bitField0_ = (bitField0_ & ~0x00000002);
        height_ = 0;
        onChanged();
        return this;
      }

      // @@protoc_insertion_point(builder_scope:StickerInfoData.pb.GSizeMsg)
    }

    /**
     * PARSER of GSizeMsg: parses through the message's CodedInputStream constructor.
     */
    static final class GSizeMsgParser extends com.google.protobuf.AbstractParser<GSizeMsg> {
      public GSizeMsg parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new GSizeMsg(input, extensionRegistry);
      }
    }
}

/**
 * Immutable rectangle message with four float fields, x, y, width and height, numbered 1 to 4.
 * isInitialized requires all four. Each field has one presence bit in bitField0_, so a value of
 * 0.0 that was set is told apart from one never set.
 */
public static final class GRectMsg extends GeneratedMessage implements ImageOrBuilder {
    private GRectMsg(GeneratedMessage.Builder<?> builder)
    {
        super(builder);
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
        this.unknownFields = builder.getUnknownFields();
    }

    private GRectMsg(boolean noInit)
    {
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
        this.unknownFields = UnknownFieldSet.getDefaultInstance();
    }

    public static GRectMsg getDefaultInstance()
    {
        return defaultInstance;
    }

    /**
     * Fields may arrive in any order, and a field seen twice keeps the last value read. Fields
     * absent from the input stay 0.0 with their presence bit clear.
     */
    private GRectMsg(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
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
        return CStickerInfoDataPB.gRectMsgFieldAccessorTable.ensureFieldAccessorsInitialized(GRectMsg.class, GRectMsgBuilder.class);
    }

    public Parser<GRectMsg> getParserForType() { return PARSER;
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

    public static GRectMsg parseFrom(ByteString data)
            throws InvalidProtocolBufferException
    {
        return PARSER.parseFrom(data);
    }

    public static GRectMsg parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException
    {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static GRectMsg parseFrom(byte[] data) throws InvalidProtocolBufferException
    {
        return PARSER.parseFrom(data);
    }

    public static GRectMsg parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException
    {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static GRectMsg parseFrom(InputStream input)
            throws InvalidProtocolBufferException
    {
        return PARSER.parseFrom(input);
    }

    public static GRectMsg parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException
    {
        return PARSER.parseFrom(input, extensionRegistry);
    }

    /**
     * Reads a varint length prefix before the message, and returns null if the stream is already
     * at its end.
     */
    public static GRectMsg parseDelimitedFrom(InputStream input)
            throws InvalidProtocolBufferException
    {
        return PARSER.parseDelimitedFrom(input);
    }

    public static GRectMsg parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException
    {
        return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }

    public static GRectMsg parseFrom(CodedInputStream input) throws InvalidProtocolBufferException
    {
        return PARSER.parseFrom(input);
    }

    public static GRectMsg parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException
    {
        return PARSER.parseFrom(input, extensionRegistry);
    }

    public static GRectMsgBuilder newBuilder() {
        return GRectMsgBuilder.create();
    }

    public GRectMsgBuilder newBuilderForType() {
        return newBuilder();
    }

    public static GRectMsgBuilder newBuilder(GRectMsg prototype) {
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

    public GRectMsg getDefaultInstanceForType()
    {
        return defaultInstance;
    }

    public final UnknownFieldSet getUnknownFields()
    {
        return this.unknownFields;
    }

    private static final long serialVersionUID = 0L;
    private byte memoizedIsInitialized = -1;
    private int memoizedSerializedSize = -1;
    int bitField0_;
    public static final int X_FIELD_NUMBER = 1;
    float x_;
    public static final int Y_FIELD_NUMBER = 2;
    float y_;
    public static final int WIDTH_FIELD_NUMBER = 3;
    float width_;
    public static final int HEIGHT_FIELD_NUMBER = 4;
    float height_;
    public static Parser<GRectMsg> PARSER = new GRectMsgParser();
    /**
     * Built by the constructor that skips initFields. The static block below zeroes its fields
     * after PARSER and this instance exist.
     */
    private static final GRectMsg defaultInstance = new GRectMsg(true);

    private final UnknownFieldSet unknownFields;

    static { defaultInstance.initFields(); }


    /**
     * Builder for GRectMsg (protoc 2.6.1 layout). Presence bits follow field declaration order.
     */
    public static final class GRectMsgBuilder extends
        com.google.protobuf.GeneratedMessage.Builder<GRectMsgBuilder> implements
        ImageOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return CStickerInfoDataPB.gRectMsgDescriptor;
      }

      protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return CStickerInfoDataPB.gRectMsgFieldAccessorTable
            .ensureFieldAccessorsInitialized(
                GRectMsg.class, GRectMsgBuilder.class);
      }

      // Construct using GRectMsg.newBuilder()
      private GRectMsgBuilder() {
        maybeForceBuilderInitialization();
      }

      private GRectMsgBuilder(
          com.google.protobuf.GeneratedMessage.BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders) {
        }
      }
      private static GRectMsgBuilder create() {
        return new GRectMsgBuilder();
      }

      public GRectMsgBuilder clear() {
        super.clear();
        x_ = 0F;
        bitField0_ = (bitField0_ & ~0x00000001);
        y_ = 0F;
        bitField0_ = (bitField0_ & ~0x00000002);
        width_ = 0F;
        bitField0_ = (bitField0_ & ~0x00000004);
        height_ = 0F;
        bitField0_ = (bitField0_ & ~0x00000008);
        return this;
      }

      public GRectMsgBuilder clone() {
        return create().mergeFrom(buildPartial());
      }

      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return CStickerInfoDataPB.gRectMsgDescriptor;
      }

      public GRectMsg getDefaultInstanceForType() {
        return GRectMsg.getDefaultInstance();
      }

      public GRectMsg build() {
        GRectMsg result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      public GRectMsg buildPartial() {
        GRectMsg result = new GRectMsg(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.x_ = x_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.y_ = y_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.width_ = width_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000008;
        }
        result.height_ = height_;
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      public GRectMsgBuilder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof GRectMsg) {
          return mergeFrom((GRectMsg)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public GRectMsgBuilder mergeFrom(GRectMsg other) {
        if (other == GRectMsg.getDefaultInstance()) return this;
        if (other.hasX()) {
          setX(other.getX());
        }
        if (other.hasY()) {
          setY(other.getY());
        }
        if (other.hasWidth()) {
          setWidth(other.getWidth());
        }
        if (other.hasHeight()) {
          setHeight(other.getHeight());
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      public final boolean isInitialized() {
        if (!hasX()) {
          
          return false;
        }
        if (!hasY()) {
          
          return false;
        }
        if (!hasWidth()) {
          
          return false;
        }
        if (!hasHeight()) {
          
          return false;
        }
        return true;
      }

      public GRectMsgBuilder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        GRectMsg parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (GRectMsg) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      private int bitField0_;

      private float x_ ;
      public boolean hasX() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public float getX() {
        return x_;
      }
      public GRectMsgBuilder setX(float value) {
        bitField0_ |= 0x00000001;
        x_ = value;
        onChanged();
        return this;
      }
      public GRectMsgBuilder clearX() {
        bitField0_ = (bitField0_ & ~0x00000001);
        x_ = 0F;
        onChanged();
        return this;
      }

      private float y_ ;
      public boolean hasY() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      public float getY() {
        return y_;
      }
      public GRectMsgBuilder setY(float value) {
        bitField0_ |= 0x00000002;
        y_ = value;
        onChanged();
        return this;
      }
      public GRectMsgBuilder clearY() {
        bitField0_ = (bitField0_ & ~0x00000002);
        y_ = 0F;
        onChanged();
        return this;
      }

      private float width_ ;
      public boolean hasWidth() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      public float getWidth() {
        return width_;
      }
      public GRectMsgBuilder setWidth(float value) {
        bitField0_ |= 0x00000004;
        width_ = value;
        onChanged();
        return this;
      }
      public GRectMsgBuilder clearWidth() {
        bitField0_ = (bitField0_ & ~0x00000004);
        width_ = 0F;
        onChanged();
        return this;
      }

      private float height_ ;
      public boolean hasHeight() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }
      public float getHeight() {
        return height_;
      }
      public GRectMsgBuilder setHeight(float value) {
        bitField0_ |= 0x00000008;
        height_ = value;
        onChanged();
        return this;
      }
      public GRectMsgBuilder clearHeight() {
        bitField0_ = (bitField0_ & ~0x00000008);
        height_ = 0F;
        onChanged();
        return this;
      }

      // @@protoc_insertion_point(builder_scope:StickerInfoData.pb.GRectMsg)
    }

    /**
     * PARSER of GRectMsg: parses through the message's CodedInputStream constructor.
     */
    static final class GRectMsgParser extends com.google.protobuf.AbstractParser<GRectMsg> {
      public GRectMsg parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new GRectMsg(input, extensionRegistry);
      }
    }
}

/**
 * Immutable sticker position message. It has four required fields, an optional sprite rectangle
 * and a repeated float list of vertices.
 */
public static final class StickerPositionStateMsg extends GeneratedMessage
        implements TextureOrBuilder
{
    public static final int ACTIVE_FIELD_NUMBER = 1;
    public static final int ANGLE_FIELD_NUMBER = 4;
    public static final int BOXBOUNDS_FIELD_NUMBER = 3;
    public static final int SPRITEBOUNDS_FIELD_NUMBER = 5;
    public static final int TIMESTAMP_FIELD_NUMBER = 2;
    public static final int VERTICES_FIELD_NUMBER = 6;

    private StickerPositionStateMsg(GeneratedMessage.Builder<?> builder)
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
    private StickerPositionStateMsg(boolean noInit)
    {
        this.memoizedIsInitialized = -1;

        this.memoizedSerializedSize = -1;

        this.unknownFields = UnknownFieldSet.getDefaultInstance();
    }

    private static final StickerPositionStateMsg defaultInstance;
    private final UnknownFieldSet unknownFields;
    int bitField0_;
    boolean active_;
    double timestamp_;
    GRectMsg boxBounds_;
    double angle_;
    GRectMsg spriteBounds_;
    List<Float> vertices_;

    public static StickerPositionStateMsg getDefaultInstance() {
        return defaultInstance;
    }

    @Override
    public StickerPositionStateMsg getDefaultInstanceForType() {
        return defaultInstance;
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    private StickerPositionStateMsg(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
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

                        this.boxBounds_ = input.readMessage(GRectMsg.PARSER, extensionRegistry);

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

                        this.spriteBounds_ = input.readMessage(GRectMsg.PARSER, extensionRegistry);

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
        return CStickerInfoDataPB.stickerPositionStateMsgFieldAccessorTable.ensureFieldAccessorsInitialized(StickerPositionStateMsg.class, StickerPositionStateMsgBuilder.class);
    }

    public static Parser<StickerPositionStateMsg> PARSER = new StickerPositionStateMsgParser();

    @Override
    public Parser<StickerPositionStateMsg> getParserForType() {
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

    public GRectMsg getBoxBounds()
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

    public GRectMsg getSpriteBounds()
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
        this.boxBounds_ = GRectMsg.getDefaultInstance();
        this.angle_ = 0.0D;
        this.spriteBounds_ = GRectMsg.getDefaultInstance();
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
    protected Object writeReplace() throws ObjectStreamException
    {
        return super.writeReplace();
    }

    public static StickerPositionStateMsg parseFrom(ByteString data)
            throws InvalidProtocolBufferException
    {
        return PARSER.parseFrom(data);
    }

    public static StickerPositionStateMsg parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException
    {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static StickerPositionStateMsg parseFrom(byte[] data)
            throws InvalidProtocolBufferException
    {
        return PARSER.parseFrom(data);
    }

    public static StickerPositionStateMsg parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException
    {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static StickerPositionStateMsg parseFrom(InputStream input)
            throws InvalidProtocolBufferException
    {
        return PARSER.parseFrom(input);
    }

    public static StickerPositionStateMsg parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException
    {
        return PARSER.parseFrom(input, extensionRegistry);
    }

    public static StickerPositionStateMsg parseDelimitedFrom(InputStream input)
            throws InvalidProtocolBufferException
    {
        return PARSER.parseDelimitedFrom(input);
    }

    public static StickerPositionStateMsg parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException
    {
        return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }

    public static StickerPositionStateMsg parseFrom(CodedInputStream input)
            throws InvalidProtocolBufferException
    {
        return PARSER.parseFrom(input);
    }

    public static StickerPositionStateMsg parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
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
    public static StickerPositionStateMsgBuilder newBuilder(StickerPositionStateMsg prototype) {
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
        defaultInstance = new StickerPositionStateMsg(true);

        defaultInstance.initFields();
    }

    /**
     * Builder for StickerPositionStateMsg (protoc 2.6.1 layout). Presence bits follow field declaration order.
     */
    public static final class StickerPositionStateMsgBuilder extends
        com.google.protobuf.GeneratedMessage.Builder<StickerPositionStateMsgBuilder> implements
        TextureOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return CStickerInfoDataPB.stickerPositionStateMsgDescriptor;
      }

      protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return CStickerInfoDataPB.stickerPositionStateMsgFieldAccessorTable
            .ensureFieldAccessorsInitialized(
                StickerPositionStateMsg.class, StickerPositionStateMsgBuilder.class);
      }

      // Construct using StickerPositionStateMsg.newBuilder()
      private StickerPositionStateMsgBuilder() {
        maybeForceBuilderInitialization();
      }

      private StickerPositionStateMsgBuilder(
          com.google.protobuf.GeneratedMessage.BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders) {
          getBoxBoundsFieldBuilder();
          getSpriteBoundsFieldBuilder();
        }
      }
      private static StickerPositionStateMsgBuilder create() {
        return new StickerPositionStateMsgBuilder();
      }

      public StickerPositionStateMsgBuilder clear() {
        super.clear();
        active_ = false;
        bitField0_ = (bitField0_ & ~0x00000001);
        timestamp_ = 0D;
        bitField0_ = (bitField0_ & ~0x00000002);
        if (boxBoundsBuilder_ == null) {
          boxBounds_ = GRectMsg.getDefaultInstance();
        } else {
          boxBoundsBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00000004);
        angle_ = 0D;
        bitField0_ = (bitField0_ & ~0x00000008);
        if (spriteBoundsBuilder_ == null) {
          spriteBounds_ = GRectMsg.getDefaultInstance();
        } else {
          spriteBoundsBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00000010);
        vertices_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000020);
        return this;
      }

      public StickerPositionStateMsgBuilder clone() {
        return create().mergeFrom(buildPartial());
      }

      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return CStickerInfoDataPB.stickerPositionStateMsgDescriptor;
      }

      public StickerPositionStateMsg getDefaultInstanceForType() {
        return StickerPositionStateMsg.getDefaultInstance();
      }

      public StickerPositionStateMsg build() {
        StickerPositionStateMsg result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      public StickerPositionStateMsg buildPartial() {
        StickerPositionStateMsg result = new StickerPositionStateMsg(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.active_ = active_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.timestamp_ = timestamp_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        if (boxBoundsBuilder_ == null) {
          result.boxBounds_ = boxBounds_;
        } else {
          result.boxBounds_ = boxBoundsBuilder_.build();
        }
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000008;
        }
        result.angle_ = angle_;
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
          to_bitField0_ |= 0x00000010;
        }
        if (spriteBoundsBuilder_ == null) {
          result.spriteBounds_ = spriteBounds_;
        } else {
          result.spriteBounds_ = spriteBoundsBuilder_.build();
        }
        if (((bitField0_ & 0x00000020) == 0x00000020)) {
          vertices_ = java.util.Collections.unmodifiableList(vertices_);
          bitField0_ = (bitField0_ & ~0x00000020);
        }
        result.vertices_ = vertices_;
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      public StickerPositionStateMsgBuilder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof StickerPositionStateMsg) {
          return mergeFrom((StickerPositionStateMsg)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public StickerPositionStateMsgBuilder mergeFrom(StickerPositionStateMsg other) {
        if (other == StickerPositionStateMsg.getDefaultInstance()) return this;
        if (other.hasActive()) {
          setActive(other.getActive());
        }
        if (other.hasTimestamp()) {
          setTimestamp(other.getTimestamp());
        }
        if (other.hasBoxBounds()) {
          mergeBoxBounds(other.getBoxBounds());
        }
        if (other.hasAngle()) {
          setAngle(other.getAngle());
        }
        if (other.hasSpriteBounds()) {
          mergeSpriteBounds(other.getSpriteBounds());
        }
        if (!other.vertices_.isEmpty()) {
          if (vertices_.isEmpty()) {
            vertices_ = other.vertices_;
            bitField0_ = (bitField0_ & ~0x00000020);
          } else {
            ensureVerticesIsMutable();
            vertices_.addAll(other.vertices_);
          }
          onChanged();
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      public final boolean isInitialized() {
        if (!hasActive()) {
          
          return false;
        }
        if (!hasTimestamp()) {
          
          return false;
        }
        if (!hasBoxBounds()) {
          
          return false;
        }
        if (!hasAngle()) {
          
          return false;
        }
        if (!getBoxBounds().isInitialized()) {
          
          return false;
        }
        if (hasSpriteBounds()) {
          if (!getSpriteBounds().isInitialized()) {
            
            return false;
          }
        }
        return true;
      }

      public StickerPositionStateMsgBuilder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        StickerPositionStateMsg parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (StickerPositionStateMsg) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      private int bitField0_;

      private boolean active_ ;
      public boolean hasActive() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public boolean getActive() {
        return active_;
      }
      public StickerPositionStateMsgBuilder setActive(boolean value) {
        bitField0_ |= 0x00000001;
        active_ = value;
        onChanged();
        return this;
      }
      public StickerPositionStateMsgBuilder clearActive() {
        bitField0_ = (bitField0_ & ~0x00000001);
        active_ = false;
        onChanged();
        return this;
      }

      private double timestamp_ ;
      public boolean hasTimestamp() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      public double getTimestamp() {
        return timestamp_;
      }
      public StickerPositionStateMsgBuilder setTimestamp(double value) {
        bitField0_ |= 0x00000002;
        timestamp_ = value;
        onChanged();
        return this;
      }
      public StickerPositionStateMsgBuilder clearTimestamp() {
        bitField0_ = (bitField0_ & ~0x00000002);
        timestamp_ = 0D;
        onChanged();
        return this;
      }

      private GRectMsg boxBounds_ = GRectMsg.getDefaultInstance();
      private com.google.protobuf.SingleFieldBuilder<
          GRectMsg, GRectMsg.GRectMsgBuilder, ImageOrBuilder> boxBoundsBuilder_;
      public boolean hasBoxBounds() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      public GRectMsg getBoxBounds() {
        if (boxBoundsBuilder_ == null) {
          return boxBounds_;
        } else {
          return boxBoundsBuilder_.getMessage();
        }
      }
      public StickerPositionStateMsgBuilder setBoxBounds(GRectMsg value) {
        if (boxBoundsBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          boxBounds_ = value;
          onChanged();
        } else {
          boxBoundsBuilder_.setMessage(value);
        }
        bitField0_ |= 0x00000004;
        return this;
      }
      public StickerPositionStateMsgBuilder setBoxBounds(
          GRectMsg.GRectMsgBuilder builderForValue) {
        if (boxBoundsBuilder_ == null) {
          boxBounds_ = builderForValue.build();
          onChanged();
        } else {
          boxBoundsBuilder_.setMessage(builderForValue.build());
        }
        bitField0_ |= 0x00000004;
        return this;
      }
      public StickerPositionStateMsgBuilder mergeBoxBounds(GRectMsg value) {
        if (boxBoundsBuilder_ == null) {
          if (((bitField0_ & 0x00000004) == 0x00000004) &&
              boxBounds_ != GRectMsg.getDefaultInstance()) {
            boxBounds_ =
              GRectMsg.newBuilder(boxBounds_).mergeFrom(value).buildPartial();
          } else {
            boxBounds_ = value;
          }
          onChanged();
        } else {
          boxBoundsBuilder_.mergeFrom(value);
        }
        bitField0_ |= 0x00000004;
        return this;
      }
      public StickerPositionStateMsgBuilder clearBoxBounds() {
        if (boxBoundsBuilder_ == null) {
          boxBounds_ = GRectMsg.getDefaultInstance();
          onChanged();
        } else {
          boxBoundsBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00000004);
        return this;
      }
      public GRectMsg.GRectMsgBuilder getBoxBoundsBuilder() {
        bitField0_ |= 0x00000004;
        onChanged();
        return getBoxBoundsFieldBuilder().getBuilder();
      }
      public ImageOrBuilder getBoxBoundsOrBuilder() {
        if (boxBoundsBuilder_ != null) {
          return boxBoundsBuilder_.getMessageOrBuilder();
        } else {
          return boxBounds_;
        }
      }
      private com.google.protobuf.SingleFieldBuilder<
          GRectMsg, GRectMsg.GRectMsgBuilder, ImageOrBuilder> 
          getBoxBoundsFieldBuilder() {
        if (boxBoundsBuilder_ == null) {
          boxBoundsBuilder_ = new com.google.protobuf.SingleFieldBuilder<
              GRectMsg, GRectMsg.GRectMsgBuilder, ImageOrBuilder>(
                  getBoxBounds(),
                  getParentForChildren(),
                  isClean());
          boxBounds_ = null;
        }
        return boxBoundsBuilder_;
      }

      private double angle_ ;
      public boolean hasAngle() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }
      public double getAngle() {
        return angle_;
      }
      public StickerPositionStateMsgBuilder setAngle(double value) {
        bitField0_ |= 0x00000008;
        angle_ = value;
        onChanged();
        return this;
      }
      public StickerPositionStateMsgBuilder clearAngle() {
        bitField0_ = (bitField0_ & ~0x00000008);
        angle_ = 0D;
        onChanged();
        return this;
      }

      private GRectMsg spriteBounds_ = GRectMsg.getDefaultInstance();
      private com.google.protobuf.SingleFieldBuilder<
          GRectMsg, GRectMsg.GRectMsgBuilder, ImageOrBuilder> spriteBoundsBuilder_;
      public boolean hasSpriteBounds() {
        return ((bitField0_ & 0x00000010) == 0x00000010);
      }
      public GRectMsg getSpriteBounds() {
        if (spriteBoundsBuilder_ == null) {
          return spriteBounds_;
        } else {
          return spriteBoundsBuilder_.getMessage();
        }
      }
      public StickerPositionStateMsgBuilder setSpriteBounds(GRectMsg value) {
        if (spriteBoundsBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          spriteBounds_ = value;
          onChanged();
        } else {
          spriteBoundsBuilder_.setMessage(value);
        }
        bitField0_ |= 0x00000010;
        return this;
      }
      public StickerPositionStateMsgBuilder setSpriteBounds(
          GRectMsg.GRectMsgBuilder builderForValue) {
        if (spriteBoundsBuilder_ == null) {
          spriteBounds_ = builderForValue.build();
          onChanged();
        } else {
          spriteBoundsBuilder_.setMessage(builderForValue.build());
        }
        bitField0_ |= 0x00000010;
        return this;
      }
      public StickerPositionStateMsgBuilder mergeSpriteBounds(GRectMsg value) {
        if (spriteBoundsBuilder_ == null) {
          if (((bitField0_ & 0x00000010) == 0x00000010) &&
              spriteBounds_ != GRectMsg.getDefaultInstance()) {
            spriteBounds_ =
              GRectMsg.newBuilder(spriteBounds_).mergeFrom(value).buildPartial();
          } else {
            spriteBounds_ = value;
          }
          onChanged();
        } else {
          spriteBoundsBuilder_.mergeFrom(value);
        }
        bitField0_ |= 0x00000010;
        return this;
      }
      public StickerPositionStateMsgBuilder clearSpriteBounds() {
        if (spriteBoundsBuilder_ == null) {
          spriteBounds_ = GRectMsg.getDefaultInstance();
          onChanged();
        } else {
          spriteBoundsBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00000010);
        return this;
      }
      public GRectMsg.GRectMsgBuilder getSpriteBoundsBuilder() {
        bitField0_ |= 0x00000010;
        onChanged();
        return getSpriteBoundsFieldBuilder().getBuilder();
      }
      public ImageOrBuilder getSpriteBoundsOrBuilder() {
        if (spriteBoundsBuilder_ != null) {
          return spriteBoundsBuilder_.getMessageOrBuilder();
        } else {
          return spriteBounds_;
        }
      }
      private com.google.protobuf.SingleFieldBuilder<
          GRectMsg, GRectMsg.GRectMsgBuilder, ImageOrBuilder> 
          getSpriteBoundsFieldBuilder() {
        if (spriteBoundsBuilder_ == null) {
          spriteBoundsBuilder_ = new com.google.protobuf.SingleFieldBuilder<
              GRectMsg, GRectMsg.GRectMsgBuilder, ImageOrBuilder>(
                  getSpriteBounds(),
                  getParentForChildren(),
                  isClean());
          spriteBounds_ = null;
        }
        return spriteBoundsBuilder_;
      }

      private java.util.List<java.lang.Float> vertices_ = java.util.Collections.emptyList();
      private void ensureVerticesIsMutable() {
        if (!((bitField0_ & 0x00000020) == 0x00000020)) {
          vertices_ = new java.util.ArrayList<java.lang.Float>(vertices_);
          bitField0_ |= 0x00000020;
         }
      }
      public java.util.List<java.lang.Float>
          getVerticesList() {
        return java.util.Collections.unmodifiableList(vertices_);
      }
      public int getVerticesCount() {
        return vertices_.size();
      }
      public float getVertices(int index) {
        return vertices_.get(index);
      }
      public StickerPositionStateMsgBuilder setVertices(
          int index, float value) {
        ensureVerticesIsMutable();
        vertices_.set(index, value);
        onChanged();
        return this;
      }
      public StickerPositionStateMsgBuilder addVertices(float value) {
        ensureVerticesIsMutable();
        vertices_.add(value);
        onChanged();
        return this;
      }
      public StickerPositionStateMsgBuilder addAllVertices(
          java.lang.Iterable<? extends java.lang.Float> values) {
        ensureVerticesIsMutable();
        com.google.protobuf.AbstractMessageLite.Builder.addAll(
            values, vertices_);
        onChanged();
        return this;
      }
      public StickerPositionStateMsgBuilder clearVertices() {
        vertices_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000020);
        onChanged();
        return this;
      }

      // @@protoc_insertion_point(builder_scope:StickerInfoData.pb.StickerPositionStateMsg)
    }

    /**
     * PARSER of StickerPositionStateMsg: parses through the message's CodedInputStream constructor.
     */
    static final class StickerPositionStateMsgParser extends com.google.protobuf.AbstractParser<StickerPositionStateMsg> {
      public StickerPositionStateMsg parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new StickerPositionStateMsg(input, extensionRegistry);
      }
    }
}

/**
 * Message with three required fields: groupID (field 1, int32), ttieID (field 2, int32) and
 * version (field 3, int64). Presence is tracked in bitField0_, not by value, so a field explicitly
 * set to 0 still counts as present.
 */
public static final class SpriteIDMsg extends
    	GeneratedMessage implements
    	Param {

    	private SpriteIDMsg(GeneratedMessage.Builder<?> builder) {
    		super(builder);
    		this.unknownFields = builder.getUnknownFields();
    	}

    	/**
    	 * Used only for the default instance, which has every presence bit clear and so fails
    	 * isInitialized().
    	 */
    	private SpriteIDMsg(boolean noInit) {
    		this.unknownFields = UnknownFieldSet.getDefaultInstance();
    	}

    	private static final long serialVersionUID = 0L;

    	private static final SpriteIDMsg defaultInstance = new SpriteIDMsg(
    			true);

    	static {
    		defaultInstance.initFields();
    	}

    	public static SpriteIDMsg getDefaultInstance() {
    		return defaultInstance;
    	}

    	@Override
    	public SpriteIDMsg getDefaultInstanceForType() {
    		return defaultInstance;
    	}

    	private final UnknownFieldSet unknownFields;

    	@Override
    	public final UnknownFieldSet getUnknownFields() {
    		return this.unknownFields;
    	}

    	//parse proto

    	private SpriteIDMsg(CodedInputStream input,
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
    						SpriteIDMsg.class,
    						SpriteIDMsgBuilder.class);
    	}

    	public static Parser<SpriteIDMsg> PARSER = new SpriteIDMsgParser();

    	@Override
    	public Parser<SpriteIDMsg> getParserForType() {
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
    	protected Object writeReplace() throws ObjectStreamException {
    		return super.writeReplace();
    	}

    	public static SpriteIDMsg parseFrom(ByteString data)
    			throws InvalidProtocolBufferException {
    		return PARSER.parseFrom(data);
    	}

    	public static SpriteIDMsg parseFrom(ByteString data,
    			ExtensionRegistryLite extensionRegistry)
    			throws InvalidProtocolBufferException {
    		return PARSER.parseFrom(data, extensionRegistry);
    	}

    	public static SpriteIDMsg parseFrom(byte[] data)
    			throws InvalidProtocolBufferException {
    		return PARSER.parseFrom(data);
    	}

    	public static SpriteIDMsg parseFrom(byte[] data,
    			ExtensionRegistryLite extensionRegistry)
    			throws InvalidProtocolBufferException {
    		return PARSER.parseFrom(data, extensionRegistry);
    	}

    	public static SpriteIDMsg parseFrom(InputStream input)
    			throws InvalidProtocolBufferException {
    		return PARSER.parseFrom(input);
    	}

    	public static SpriteIDMsg parseFrom(InputStream input,
    			ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
    		return PARSER.parseFrom(input, extensionRegistry);
    	}

    	public static SpriteIDMsg parseDelimitedFrom(InputStream input)
    			throws InvalidProtocolBufferException {
    		return PARSER.parseDelimitedFrom(input);
    	}

    	public static SpriteIDMsg parseDelimitedFrom(InputStream input,
    			ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
    		return PARSER.parseDelimitedFrom(input, extensionRegistry);
    	}

    	public static SpriteIDMsg parseFrom(CodedInputStream input)
    			throws InvalidProtocolBufferException {
    		return PARSER.parseFrom(input);
    	}

    	public static SpriteIDMsg parseFrom(CodedInputStream input,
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

    	public static SpriteIDMsgBuilder newBuilder(SpriteIDMsg prototype) {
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

    /**
     * Builder for SpriteIDMsg (protoc 2.6.1 layout). Presence bits follow field declaration order.
     */
    public static final class SpriteIDMsgBuilder extends
        com.google.protobuf.GeneratedMessage.Builder<SpriteIDMsgBuilder> implements
        Param {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return CStickerInfoDataPB.spriteIDMsgDescriptor;
      }

      protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return CStickerInfoDataPB.spriteIDMsgFieldAccessorTable
            .ensureFieldAccessorsInitialized(
                SpriteIDMsg.class, SpriteIDMsgBuilder.class);
      }

      // Construct using SpriteIDMsg.newBuilder()
      private SpriteIDMsgBuilder() {
        maybeForceBuilderInitialization();
      }

      private SpriteIDMsgBuilder(
          com.google.protobuf.GeneratedMessage.BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders) {
        }
      }
      private static SpriteIDMsgBuilder create() {
        return new SpriteIDMsgBuilder();
      }

      public SpriteIDMsgBuilder clear() {
        super.clear();
        groupID_ = 0;
        bitField0_ = (bitField0_ & ~0x00000001);
        ttieID_ = 0;
        bitField0_ = (bitField0_ & ~0x00000002);
        version_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000004);
        return this;
      }

      public SpriteIDMsgBuilder clone() {
        return create().mergeFrom(buildPartial());
      }

      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return CStickerInfoDataPB.spriteIDMsgDescriptor;
      }

      public SpriteIDMsg getDefaultInstanceForType() {
        return SpriteIDMsg.getDefaultInstance();
      }

      public SpriteIDMsg build() {
        SpriteIDMsg result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      public SpriteIDMsg buildPartial() {
        SpriteIDMsg result = new SpriteIDMsg(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.groupID_ = groupID_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.ttieID_ = ttieID_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.version_ = version_;
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      public SpriteIDMsgBuilder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof SpriteIDMsg) {
          return mergeFrom((SpriteIDMsg)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public SpriteIDMsgBuilder mergeFrom(SpriteIDMsg other) {
        if (other == SpriteIDMsg.getDefaultInstance()) return this;
        if (other.hasGroupID()) {
          setGroupID(other.getGroupID());
        }
        if (other.hasTtieID()) {
          setTtieID(other.getTtieID());
        }
        if (other.hasVersion()) {
          setVersion(other.getVersion());
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      public final boolean isInitialized() {
        if (!hasGroupID()) {
          
          return false;
        }
        if (!hasTtieID()) {
          
          return false;
        }
        if (!hasVersion()) {
          
          return false;
        }
        return true;
      }

      public SpriteIDMsgBuilder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        SpriteIDMsg parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (SpriteIDMsg) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      private int bitField0_;

      private int groupID_ ;
      public boolean hasGroupID() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public int getGroupID() {
        return groupID_;
      }
      public SpriteIDMsgBuilder setGroupID(int value) {
        bitField0_ |= 0x00000001;
        groupID_ = value;
        onChanged();
        return this;
      }
      public SpriteIDMsgBuilder clearGroupID() {
        bitField0_ = (bitField0_ & ~0x00000001);
        groupID_ = 0;
        onChanged();
        return this;
      }

      private int ttieID_ ;
      public boolean hasTtieID() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      public int getTtieID() {
        return ttieID_;
      }
      public SpriteIDMsgBuilder setTtieID(int value) {
        bitField0_ |= 0x00000002;
        ttieID_ = value;
        onChanged();
        return this;
      }
      public SpriteIDMsgBuilder clearTtieID() {
        bitField0_ = (bitField0_ & ~0x00000002);
        ttieID_ = 0;
        onChanged();
        return this;
      }

      private long version_ ;
      public boolean hasVersion() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      public long getVersion() {
        return version_;
      }
      public SpriteIDMsgBuilder setVersion(long value) {
        bitField0_ |= 0x00000004;
        version_ = value;
        onChanged();
        return this;
      }
      public SpriteIDMsgBuilder clearVersion() {
        bitField0_ = (bitField0_ & ~0x00000004);
        version_ = 0L;
        onChanged();
        return this;
      }

      // @@protoc_insertion_point(builder_scope:StickerInfoData.pb.SpriteIDMsg)
    }

    /**
     * PARSER of SpriteIDMsg: parses through the message's CodedInputStream constructor.
     */
    static final class SpriteIDMsgParser extends com.google.protobuf.AbstractParser<SpriteIDMsg> {
      public SpriteIDMsg parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new SpriteIDMsg(input, extensionRegistry);
      }
    }
    }

/**
 * Immutable protobuf message holding an optional sprite ID (field 1), a repeated list of position
 * states (field 2), optional text info (field 3) and an optional tag string (field 4). Presence
 * bits in bitField0_ are 0x1, 0x2 and 0x4 for fields 1, 3 and 4; the repeated field has no
 * presence bit.
 */
public static final class StickerInfoDataMsg extends GeneratedMessage implements PipelineOrBuilder
{
    // Fields
    int bitField0_;
    SpriteIDMsg mSpriteID_;
    List<StickerPositionStateMsg> mPosInfo_;
    TextInfoMsg mTextInfo_;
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
    public static Parser<StickerInfoDataMsg> PARSER = new StickerInfoDataMsgParser();
    /**
     * Built without field defaults; the static block below fills them in after construction.
     */
    private static final StickerInfoDataMsg defaultInstance = new StickerInfoDataMsg(true);

    static {
        StickerInfoDataMsg.defaultInstance.initFields();
    }

    /**
     * Used only for the default instance, which has no unknown fields.
     */
    private StickerInfoDataMsg(final boolean noInit) {
        memoizedIsInitialized = -1;
        memoizedSerializedSize = -1;
        unknownFields = UnknownFieldSet.getDefaultInstance();
    }

    private StickerInfoDataMsg(final GeneratedMessage.Builder<?> builder) {
        super(builder);
        memoizedIsInitialized = -1;
        memoizedSerializedSize = -1;
        // Unknown fields collected by the builder are carried over unchanged.
        unknownFields = builder.getUnknownFields();
    }

    private StickerInfoDataMsg(final CodedInputStream stream, final ExtensionRegistryLite extensions)
            throws InvalidProtocolBufferException {
        memoizedIsInitialized = -1;
        memoizedSerializedSize = -1;
        initFields();
        final UnknownFieldSet.Builder unknownFields$Builder = UnknownFieldSet.newBuilder();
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
                        mSpriteID_ = stream.readMessage(SpriteIDMsg.PARSER, extensions);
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
                        mPosInfo_.add(stream.readMessage(StickerPositionStateMsg.PARSER, extensions));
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
                        mTextInfo_ = stream.readMessage(TextInfoMsg.PARSER, extensions);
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

    public static final Descriptor getDescriptor() {
        return CStickerInfoDataPB.stickerInfoDataMsgDescriptor;
    }

    public static StickerInfoDataMsgBuilder newBuilder() {
        return StickerInfoDataMsgBuilder.create();
    }

    public static StickerInfoDataMsgBuilder newBuilder(final StickerInfoDataMsg stickerInfoDataMsg) {
        return newBuilder().mergeFrom(stickerInfoDataMsg);
    }

    public static StickerInfoDataMsg parseDelimitedFrom(final InputStream inputStream)
            throws InvalidProtocolBufferException {
        return StickerInfoDataMsg.PARSER.parseDelimitedFrom(inputStream);
    }

    public static StickerInfoDataMsg parseDelimitedFrom(final InputStream inputStream, final ExtensionRegistryLite extensionRegistryLite)
            throws InvalidProtocolBufferException {
        return StickerInfoDataMsg.PARSER.parseDelimitedFrom(inputStream, extensionRegistryLite);
    }

    public static StickerInfoDataMsg parseFrom(final ByteString byteString)
            throws InvalidProtocolBufferException {
        return StickerInfoDataMsg.PARSER.parseFrom(byteString);
    }

    public static StickerInfoDataMsg parseFrom(final ByteString byteString, final ExtensionRegistryLite extensionRegistryLite)
            throws InvalidProtocolBufferException {
        return StickerInfoDataMsg.PARSER.parseFrom(byteString, extensionRegistryLite);
    }

    public static StickerInfoDataMsg parseFrom(final CodedInputStream codedInputStream)
            throws InvalidProtocolBufferException {
        return StickerInfoDataMsg.PARSER.parseFrom(codedInputStream);
    }

    public static StickerInfoDataMsg parseFrom(final CodedInputStream codedInputStream, final ExtensionRegistryLite extensionRegistryLite)
            throws InvalidProtocolBufferException {
        return StickerInfoDataMsg.PARSER.parseFrom(codedInputStream, extensionRegistryLite);
    }

    public static StickerInfoDataMsg parseFrom(final InputStream inputStream)
            throws InvalidProtocolBufferException {
        return StickerInfoDataMsg.PARSER.parseFrom(inputStream);
    }

    public static StickerInfoDataMsg parseFrom(final InputStream inputStream, final ExtensionRegistryLite extensionRegistryLite)
            throws InvalidProtocolBufferException {
        return StickerInfoDataMsg.PARSER.parseFrom(inputStream, extensionRegistryLite);
    }

    public static StickerInfoDataMsg parseFrom(final byte[] array)
            throws InvalidProtocolBufferException {
        return StickerInfoDataMsg.PARSER.parseFrom(array);
    }

    public static StickerInfoDataMsg parseFrom(final byte[] array, final ExtensionRegistryLite extensionRegistryLite)
            throws InvalidProtocolBufferException {
        return StickerInfoDataMsg.PARSER.parseFrom(array, extensionRegistryLite);
    }

    private void initFields() {
        mSpriteID_ = SpriteIDMsg.getDefaultInstance();
        mPosInfo_ = Collections.emptyList();
        mTextInfo_ = TextInfoMsg.getDefaultInstance();
        // The default tag is the empty String, so hasMTag stays false until field 4 is parsed or
        // set.
        mTag_ = "";
    }

    public SpriteIDMsg getMSpriteID() {
        return mSpriteID_;
    }

    public ParamOrBuilder getMSpriteIDOrBuilder() {
        return mSpriteID_;
    }

    public StickerPositionStateMsg getMPosInfo(final int sell) {
        // Throws IndexOutOfBoundsException when the index is outside 0..getMPosInfoCount()-1.
        return mPosInfo_.get(sell);
    }

    public int getMPosInfoCount() {
        return mPosInfo_.size();
    }

    public List<StickerPositionStateMsg> getMPosInfoList() {
        // Returns the stored list itself; after parsing it is read-only.
        return mPosInfo_;
    }

    public TextureOrBuilder getMPosInfoOrBuilder(final int n) {
        return mPosInfo_.get(n);
    }

    public List<? extends TextureOrBuilder> getMPosInfoOrBuilderList() {
        return mPosInfo_;
    }

    public TextInfoMsg getMTextInfo() {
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

    public static StickerInfoDataMsg getDefaultInstance() {
        return StickerInfoDataMsg.defaultInstance;
    }

    @Override
    public StickerInfoDataMsg getDefaultInstanceForType() {
        return StickerInfoDataMsg.defaultInstance;
    }

    @Override
    public Parser<StickerInfoDataMsg> getParserForType() {
        return StickerInfoDataMsg.PARSER;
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
    protected FieldAccessorTable internalGetFieldAccessorTable() {
        return CStickerInfoDataPB.stickerInfoDataMsgFieldAccessorTable.ensureFieldAccessorsInitialized(StickerInfoDataMsg.class, StickerInfoDataMsgBuilder.class);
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
    protected StickerInfoDataMsgBuilder newBuilderForType(final GeneratedMessage.BuilderParent generatedMessage$BuilderParent) {
        return new StickerInfoDataMsgBuilder(generatedMessage$BuilderParent);
    }

    @Override
    protected Object writeReplace() throws ObjectStreamException {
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

    /**
     * Builder for StickerInfoDataMsg (protoc 2.6.1 layout). Presence bits follow field declaration order.
     */
    public static final class StickerInfoDataMsgBuilder extends
        com.google.protobuf.GeneratedMessage.Builder<StickerInfoDataMsgBuilder> implements
        PipelineOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return CStickerInfoDataPB.stickerInfoDataMsgDescriptor;
      }

      protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return CStickerInfoDataPB.stickerInfoDataMsgFieldAccessorTable
            .ensureFieldAccessorsInitialized(
                StickerInfoDataMsg.class, StickerInfoDataMsgBuilder.class);
      }

      // Construct using StickerInfoDataMsg.newBuilder()
      private StickerInfoDataMsgBuilder() {
        maybeForceBuilderInitialization();
      }

      private StickerInfoDataMsgBuilder(
          com.google.protobuf.GeneratedMessage.BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders) {
          getMSpriteIDFieldBuilder();
          getMPosInfoFieldBuilder();
          getMTextInfoFieldBuilder();
        }
      }
      private static StickerInfoDataMsgBuilder create() {
        return new StickerInfoDataMsgBuilder();
      }

      public StickerInfoDataMsgBuilder clear() {
        super.clear();
        if (mSpriteIDBuilder_ == null) {
          mSpriteID_ = SpriteIDMsg.getDefaultInstance();
        } else {
          mSpriteIDBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00000001);
        if (mPosInfoBuilder_ == null) {
          mPosInfo_ = java.util.Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000002);
        } else {
          mPosInfoBuilder_.clear();
        }
        if (mTextInfoBuilder_ == null) {
          mTextInfo_ = TextInfoMsg.getDefaultInstance();
        } else {
          mTextInfoBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00000004);
        mTag_ = "";
        bitField0_ = (bitField0_ & ~0x00000008);
        return this;
      }

      public StickerInfoDataMsgBuilder clone() {
        return create().mergeFrom(buildPartial());
      }

      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return CStickerInfoDataPB.stickerInfoDataMsgDescriptor;
      }

      public StickerInfoDataMsg getDefaultInstanceForType() {
        return StickerInfoDataMsg.getDefaultInstance();
      }

      public StickerInfoDataMsg build() {
        StickerInfoDataMsg result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      public StickerInfoDataMsg buildPartial() {
        StickerInfoDataMsg result = new StickerInfoDataMsg(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        if (mSpriteIDBuilder_ == null) {
          result.mSpriteID_ = mSpriteID_;
        } else {
          result.mSpriteID_ = mSpriteIDBuilder_.build();
        }
        if (mPosInfoBuilder_ == null) {
          if (((bitField0_ & 0x00000002) == 0x00000002)) {
            mPosInfo_ = java.util.Collections.unmodifiableList(mPosInfo_);
            bitField0_ = (bitField0_ & ~0x00000002);
          }
          result.mPosInfo_ = mPosInfo_;
        } else {
          result.mPosInfo_ = mPosInfoBuilder_.build();
        }
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000002;
        }
        if (mTextInfoBuilder_ == null) {
          result.mTextInfo_ = mTextInfo_;
        } else {
          result.mTextInfo_ = mTextInfoBuilder_.build();
        }
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000004;
        }
        result.mTag_ = mTag_;
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      public StickerInfoDataMsgBuilder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof StickerInfoDataMsg) {
          return mergeFrom((StickerInfoDataMsg)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public StickerInfoDataMsgBuilder mergeFrom(StickerInfoDataMsg other) {
        if (other == StickerInfoDataMsg.getDefaultInstance()) return this;
        if (other.hasMSpriteID()) {
          mergeMSpriteID(other.getMSpriteID());
        }
        if (mPosInfoBuilder_ == null) {
          if (!other.mPosInfo_.isEmpty()) {
            if (mPosInfo_.isEmpty()) {
              mPosInfo_ = other.mPosInfo_;
              bitField0_ = (bitField0_ & ~0x00000002);
            } else {
              ensureMPosInfoIsMutable();
              mPosInfo_.addAll(other.mPosInfo_);
            }
            onChanged();
          }
        } else {
          if (!other.mPosInfo_.isEmpty()) {
            if (mPosInfoBuilder_.isEmpty()) {
              mPosInfoBuilder_.dispose();
              mPosInfoBuilder_ = null;
              mPosInfo_ = other.mPosInfo_;
              bitField0_ = (bitField0_ & ~0x00000002);
              mPosInfoBuilder_ = 
                com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders ?
                   getMPosInfoFieldBuilder() : null;
            } else {
              mPosInfoBuilder_.addAllMessages(other.mPosInfo_);
            }
          }
        }
        if (other.hasMTextInfo()) {
          mergeMTextInfo(other.getMTextInfo());
        }
        if (other.hasMTag()) {
          bitField0_ |= 0x00000008;
          mTag_ = other.mTag_;
          onChanged();
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      public final boolean isInitialized() {
        if (hasMSpriteID()) {
          if (!getMSpriteID().isInitialized()) {
            
            return false;
          }
        }
        for (int i = 0; i < getMPosInfoCount(); i++) {
          if (!getMPosInfo(i).isInitialized()) {
            
            return false;
          }
        }
        if (hasMTextInfo()) {
          if (!getMTextInfo().isInitialized()) {
            
            return false;
          }
        }
        return true;
      }

      public StickerInfoDataMsgBuilder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        StickerInfoDataMsg parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (StickerInfoDataMsg) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      private int bitField0_;

      private SpriteIDMsg mSpriteID_ = SpriteIDMsg.getDefaultInstance();
      private com.google.protobuf.SingleFieldBuilder<
          SpriteIDMsg, SpriteIDMsg.SpriteIDMsgBuilder, Param> mSpriteIDBuilder_;
      public boolean hasMSpriteID() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public SpriteIDMsg getMSpriteID() {
        if (mSpriteIDBuilder_ == null) {
          return mSpriteID_;
        } else {
          return mSpriteIDBuilder_.getMessage();
        }
      }
      public StickerInfoDataMsgBuilder setMSpriteID(SpriteIDMsg value) {
        if (mSpriteIDBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          mSpriteID_ = value;
          onChanged();
        } else {
          mSpriteIDBuilder_.setMessage(value);
        }
        bitField0_ |= 0x00000001;
        return this;
      }
      public StickerInfoDataMsgBuilder setMSpriteID(
          SpriteIDMsg.SpriteIDMsgBuilder builderForValue) {
        if (mSpriteIDBuilder_ == null) {
          mSpriteID_ = builderForValue.build();
          onChanged();
        } else {
          mSpriteIDBuilder_.setMessage(builderForValue.build());
        }
        bitField0_ |= 0x00000001;
        return this;
      }
      public StickerInfoDataMsgBuilder mergeMSpriteID(SpriteIDMsg value) {
        if (mSpriteIDBuilder_ == null) {
          if (((bitField0_ & 0x00000001) == 0x00000001) &&
              mSpriteID_ != SpriteIDMsg.getDefaultInstance()) {
            mSpriteID_ =
              SpriteIDMsg.newBuilder(mSpriteID_).mergeFrom(value).buildPartial();
          } else {
            mSpriteID_ = value;
          }
          onChanged();
        } else {
          mSpriteIDBuilder_.mergeFrom(value);
        }
        bitField0_ |= 0x00000001;
        return this;
      }
      public StickerInfoDataMsgBuilder clearMSpriteID() {
        if (mSpriteIDBuilder_ == null) {
          mSpriteID_ = SpriteIDMsg.getDefaultInstance();
          onChanged();
        } else {
          mSpriteIDBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00000001);
        return this;
      }
      public SpriteIDMsg.SpriteIDMsgBuilder getMSpriteIDBuilder() {
        bitField0_ |= 0x00000001;
        onChanged();
        return getMSpriteIDFieldBuilder().getBuilder();
      }
      public Param getMSpriteIDOrBuilder() {
        if (mSpriteIDBuilder_ != null) {
          return mSpriteIDBuilder_.getMessageOrBuilder();
        } else {
          return mSpriteID_;
        }
      }
      private com.google.protobuf.SingleFieldBuilder<
          SpriteIDMsg, SpriteIDMsg.SpriteIDMsgBuilder, Param> 
          getMSpriteIDFieldBuilder() {
        if (mSpriteIDBuilder_ == null) {
          mSpriteIDBuilder_ = new com.google.protobuf.SingleFieldBuilder<
              SpriteIDMsg, SpriteIDMsg.SpriteIDMsgBuilder, Param>(
                  getMSpriteID(),
                  getParentForChildren(),
                  isClean());
          mSpriteID_ = null;
        }
        return mSpriteIDBuilder_;
      }

      private java.util.List<StickerPositionStateMsg> mPosInfo_ =
        java.util.Collections.emptyList();
      private void ensureMPosInfoIsMutable() {
        if (!((bitField0_ & 0x00000002) == 0x00000002)) {
          mPosInfo_ = new java.util.ArrayList<StickerPositionStateMsg>(mPosInfo_);
          bitField0_ |= 0x00000002;
         }
      }

      private com.google.protobuf.RepeatedFieldBuilder<
          StickerPositionStateMsg, StickerPositionStateMsg.StickerPositionStateMsgBuilder, TextureOrBuilder> mPosInfoBuilder_;

      public java.util.List<StickerPositionStateMsg> getMPosInfoList() {
        if (mPosInfoBuilder_ == null) {
          return java.util.Collections.unmodifiableList(mPosInfo_);
        } else {
          return mPosInfoBuilder_.getMessageList();
        }
      }
      public int getMPosInfoCount() {
        if (mPosInfoBuilder_ == null) {
          return mPosInfo_.size();
        } else {
          return mPosInfoBuilder_.getCount();
        }
      }
      public StickerPositionStateMsg getMPosInfo(int index) {
        if (mPosInfoBuilder_ == null) {
          return mPosInfo_.get(index);
        } else {
          return mPosInfoBuilder_.getMessage(index);
        }
      }
      public StickerInfoDataMsgBuilder setMPosInfo(
          int index, StickerPositionStateMsg value) {
        if (mPosInfoBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureMPosInfoIsMutable();
          mPosInfo_.set(index, value);
          onChanged();
        } else {
          mPosInfoBuilder_.setMessage(index, value);
        }
        return this;
      }
      public StickerInfoDataMsgBuilder setMPosInfo(
          int index, StickerPositionStateMsg.StickerPositionStateMsgBuilder builderForValue) {
        if (mPosInfoBuilder_ == null) {
          ensureMPosInfoIsMutable();
          mPosInfo_.set(index, builderForValue.build());
          onChanged();
        } else {
          mPosInfoBuilder_.setMessage(index, builderForValue.build());
        }
        return this;
      }
      public StickerInfoDataMsgBuilder addMPosInfo(StickerPositionStateMsg value) {
        if (mPosInfoBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureMPosInfoIsMutable();
          mPosInfo_.add(value);
          onChanged();
        } else {
          mPosInfoBuilder_.addMessage(value);
        }
        return this;
      }
      public StickerInfoDataMsgBuilder addMPosInfo(
          int index, StickerPositionStateMsg value) {
        if (mPosInfoBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureMPosInfoIsMutable();
          mPosInfo_.add(index, value);
          onChanged();
        } else {
          mPosInfoBuilder_.addMessage(index, value);
        }
        return this;
      }
      public StickerInfoDataMsgBuilder addMPosInfo(
          StickerPositionStateMsg.StickerPositionStateMsgBuilder builderForValue) {
        if (mPosInfoBuilder_ == null) {
          ensureMPosInfoIsMutable();
          mPosInfo_.add(builderForValue.build());
          onChanged();
        } else {
          mPosInfoBuilder_.addMessage(builderForValue.build());
        }
        return this;
      }
      public StickerInfoDataMsgBuilder addMPosInfo(
          int index, StickerPositionStateMsg.StickerPositionStateMsgBuilder builderForValue) {
        if (mPosInfoBuilder_ == null) {
          ensureMPosInfoIsMutable();
          mPosInfo_.add(index, builderForValue.build());
          onChanged();
        } else {
          mPosInfoBuilder_.addMessage(index, builderForValue.build());
        }
        return this;
      }
      public StickerInfoDataMsgBuilder addAllMPosInfo(
          java.lang.Iterable<? extends StickerPositionStateMsg> values) {
        if (mPosInfoBuilder_ == null) {
          ensureMPosInfoIsMutable();
          com.google.protobuf.AbstractMessageLite.Builder.addAll(
              values, mPosInfo_);
          onChanged();
        } else {
          mPosInfoBuilder_.addAllMessages(values);
        }
        return this;
      }
      public StickerInfoDataMsgBuilder clearMPosInfo() {
        if (mPosInfoBuilder_ == null) {
          mPosInfo_ = java.util.Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000002);
          onChanged();
        } else {
          mPosInfoBuilder_.clear();
        }
        return this;
      }
      public StickerInfoDataMsgBuilder removeMPosInfo(int index) {
        if (mPosInfoBuilder_ == null) {
          ensureMPosInfoIsMutable();
          mPosInfo_.remove(index);
          onChanged();
        } else {
          mPosInfoBuilder_.remove(index);
        }
        return this;
      }
      public StickerPositionStateMsg.StickerPositionStateMsgBuilder getMPosInfoBuilder(
          int index) {
        return getMPosInfoFieldBuilder().getBuilder(index);
      }
      public TextureOrBuilder getMPosInfoOrBuilder(
          int index) {
        if (mPosInfoBuilder_ == null) {
          return mPosInfo_.get(index);  } else {
          return mPosInfoBuilder_.getMessageOrBuilder(index);
        }
      }
      public java.util.List<? extends TextureOrBuilder> 
           getMPosInfoOrBuilderList() {
        if (mPosInfoBuilder_ != null) {
          return mPosInfoBuilder_.getMessageOrBuilderList();
        } else {
          return java.util.Collections.unmodifiableList(mPosInfo_);
        }
      }
      public StickerPositionStateMsg.StickerPositionStateMsgBuilder addMPosInfoBuilder() {
        return getMPosInfoFieldBuilder().addBuilder(
            StickerPositionStateMsg.getDefaultInstance());
      }
      public StickerPositionStateMsg.StickerPositionStateMsgBuilder addMPosInfoBuilder(
          int index) {
        return getMPosInfoFieldBuilder().addBuilder(
            index, StickerPositionStateMsg.getDefaultInstance());
      }
      public java.util.List<StickerPositionStateMsg.StickerPositionStateMsgBuilder> 
           getMPosInfoBuilderList() {
        return getMPosInfoFieldBuilder().getBuilderList();
      }
      private com.google.protobuf.RepeatedFieldBuilder<
          StickerPositionStateMsg, StickerPositionStateMsg.StickerPositionStateMsgBuilder, TextureOrBuilder> 
          getMPosInfoFieldBuilder() {
        if (mPosInfoBuilder_ == null) {
          mPosInfoBuilder_ = new com.google.protobuf.RepeatedFieldBuilder<
              StickerPositionStateMsg, StickerPositionStateMsg.StickerPositionStateMsgBuilder, TextureOrBuilder>(
                  mPosInfo_,
                  ((bitField0_ & 0x00000002) == 0x00000002),
                  getParentForChildren(),
                  isClean());
          mPosInfo_ = null;
        }
        return mPosInfoBuilder_;
      }

      private TextInfoMsg mTextInfo_ = TextInfoMsg.getDefaultInstance();
      private com.google.protobuf.SingleFieldBuilder<
          TextInfoMsg, TextInfoMsg.TextInfoMsgBuilder, LayerOrBuilder> mTextInfoBuilder_;
      public boolean hasMTextInfo() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      public TextInfoMsg getMTextInfo() {
        if (mTextInfoBuilder_ == null) {
          return mTextInfo_;
        } else {
          return mTextInfoBuilder_.getMessage();
        }
      }
      public StickerInfoDataMsgBuilder setMTextInfo(TextInfoMsg value) {
        if (mTextInfoBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          mTextInfo_ = value;
          onChanged();
        } else {
          mTextInfoBuilder_.setMessage(value);
        }
        bitField0_ |= 0x00000004;
        return this;
      }
      public StickerInfoDataMsgBuilder setMTextInfo(
          TextInfoMsg.TextInfoMsgBuilder builderForValue) {
        if (mTextInfoBuilder_ == null) {
          mTextInfo_ = builderForValue.build();
          onChanged();
        } else {
          mTextInfoBuilder_.setMessage(builderForValue.build());
        }
        bitField0_ |= 0x00000004;
        return this;
      }
      public StickerInfoDataMsgBuilder mergeMTextInfo(TextInfoMsg value) {
        if (mTextInfoBuilder_ == null) {
          if (((bitField0_ & 0x00000004) == 0x00000004) &&
              mTextInfo_ != TextInfoMsg.getDefaultInstance()) {
            mTextInfo_ =
              TextInfoMsg.newBuilder(mTextInfo_).mergeFrom(value).buildPartial();
          } else {
            mTextInfo_ = value;
          }
          onChanged();
        } else {
          mTextInfoBuilder_.mergeFrom(value);
        }
        bitField0_ |= 0x00000004;
        return this;
      }
      public StickerInfoDataMsgBuilder clearMTextInfo() {
        if (mTextInfoBuilder_ == null) {
          mTextInfo_ = TextInfoMsg.getDefaultInstance();
          onChanged();
        } else {
          mTextInfoBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00000004);
        return this;
      }
      public TextInfoMsg.TextInfoMsgBuilder getMTextInfoBuilder() {
        bitField0_ |= 0x00000004;
        onChanged();
        return getMTextInfoFieldBuilder().getBuilder();
      }
      public LayerOrBuilder getMTextInfoOrBuilder() {
        if (mTextInfoBuilder_ != null) {
          return mTextInfoBuilder_.getMessageOrBuilder();
        } else {
          return mTextInfo_;
        }
      }
      private com.google.protobuf.SingleFieldBuilder<
          TextInfoMsg, TextInfoMsg.TextInfoMsgBuilder, LayerOrBuilder> 
          getMTextInfoFieldBuilder() {
        if (mTextInfoBuilder_ == null) {
          mTextInfoBuilder_ = new com.google.protobuf.SingleFieldBuilder<
              TextInfoMsg, TextInfoMsg.TextInfoMsgBuilder, LayerOrBuilder>(
                  getMTextInfo(),
                  getParentForChildren(),
                  isClean());
          mTextInfo_ = null;
        }
        return mTextInfoBuilder_;
      }

      private java.lang.Object mTag_ = "";
      public boolean hasMTag() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }
      public java.lang.String getMTag() {
        java.lang.Object ref = mTag_;
        if (!(ref instanceof java.lang.String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          java.lang.String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            mTag_ = s;
          }
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      public com.google.protobuf.ByteString
          getMTagBytes() {
        java.lang.Object ref = mTag_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          mTag_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      public StickerInfoDataMsgBuilder setMTag(
          java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000008;
        mTag_ = value;
        onChanged();
        return this;
      }
      public StickerInfoDataMsgBuilder clearMTag() {
        bitField0_ = (bitField0_ & ~0x00000008);
        mTag_ = getDefaultInstance().getMTag();
        onChanged();
        return this;
      }
      public StickerInfoDataMsgBuilder setMTagBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000008;
        mTag_ = value;
        onChanged();
        return this;
      }

      // @@protoc_insertion_point(builder_scope:StickerInfoData.pb.StickerInfoDataMsg)
    }

    /**
     * PARSER of StickerInfoDataMsg: parses through the message's CodedInputStream constructor.
     */
    static final class StickerInfoDataMsgParser extends com.google.protobuf.AbstractParser<StickerInfoDataMsg> {
      public StickerInfoDataMsg parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new StickerInfoDataMsg(input, extensionRegistry);
      }
    }
}

public static final class AllStickerInfoDataMsg extends GeneratedMessage implements StickerInfoOrBuilder {
    public static final int ALLSTICKERINFO_FIELD_NUMBER = 1;
    public static Parser<AllStickerInfoDataMsg> PARSER = new AbstractParser<AllStickerInfoDataMsg>() {
        public AllStickerInfoDataMsg parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return new AllStickerInfoDataMsg(input, extensionRegistry);
        }
    };
    /**
     * This is built with the no-init constructor. Its list stays null until the static block below
     * runs initFields.
     */
    private static final AllStickerInfoDataMsg defaultInstance = new AllStickerInfoDataMsg(true);
    private static final long serialVersionUID = 0L;
    List<StickerInfoDataMsg> allStickerInfo_;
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

    private AllStickerInfoDataMsg(Builder<?> builder) {
        super(builder);
        this.unknownFields = builder.getUnknownFields();
    }

    /**
     * The boolean only picks this overload. It leaves the fields unset, and the caller runs
     * initFields.
     */
    private AllStickerInfoDataMsg(boolean noInit) {
        this.unknownFields = UnknownFieldSet.getDefaultInstance();
    }

    public static AllStickerInfoDataMsg getDefaultInstance() {
        return defaultInstance;
    }

    public static final Descriptor getDescriptor() {
        return CStickerInfoDataPB.allStickerInfoDataMsgDescriptor;
    }

    public static AllStickerInfoDataMsgBuilder newBuilder() {
        return AllStickerInfoDataMsgBuilder.create();
    }

    public static AllStickerInfoDataMsgBuilder newBuilder(AllStickerInfoDataMsg aSticker) {
        return newBuilder().mergeFrom(aSticker);
    }

    /**
     * Reads one message preceded by its varint length, so several messages can share one stream.
     */
    public static AllStickerInfoDataMsg parseDelimitedFrom(InputStream input)
            throws
            InvalidProtocolBufferException {
        return PARSER.parseDelimitedFrom(input);
    }

    public static AllStickerInfoDataMsg parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
            throws
            InvalidProtocolBufferException {
        return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }

    public static AllStickerInfoDataMsg parseFrom(ByteString data)
            throws
            InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static AllStickerInfoDataMsg parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
            throws
            InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static AllStickerInfoDataMsg parseFrom(CodedInputStream input)
            throws
            InvalidProtocolBufferException {
        return PARSER.parseFrom(input);
    }

    public static AllStickerInfoDataMsg parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws
            InvalidProtocolBufferException {
        return PARSER.parseFrom(input, extensionRegistry);
    }

    public static AllStickerInfoDataMsg parseFrom(InputStream input)
            throws
            InvalidProtocolBufferException {
        return PARSER.parseFrom(input);
    }

    public static AllStickerInfoDataMsg parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
            throws
            InvalidProtocolBufferException {
        return PARSER.parseFrom(input, extensionRegistry);
    }

    public static AllStickerInfoDataMsg parseFrom(byte[] data)
            throws
            InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static AllStickerInfoDataMsg parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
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
        return CStickerInfoDataPB.allStickerInfoDataMsgFieldAccessorTable.ensureFieldAccessorsInitialized(AllStickerInfoDataMsg.class, AllStickerInfoDataMsgBuilder.class);
    }

    public final boolean isInitialized() {
        boolean initialized = true;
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
            initialized = false;
        }
        return initialized;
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

    public Parser<AllStickerInfoDataMsg> getParserForType() {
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

    public List<StickerInfoDataMsg> getAllStickerInfoList() {
        return this.allStickerInfo_;
    }

    public StickerInfoDataMsg getAllStickerInfo(int index) {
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

    public AllStickerInfoDataMsg getDefaultInstanceForType() {
        return defaultInstance;
    }
    private AllStickerInfoDataMsg(CodedInputStream cis, ExtensionRegistryLite registry)
            throws InvalidProtocolBufferException {
        this.memoizedIsInitialized = (byte) -1;
        this.memoizedSerializedSize = -1;
        initFields();
        UnknownFieldSet.Builder unknownFieldsBuilder = UnknownFieldSet.newBuilder();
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
                        this.allStickerInfo_.add(cis.readMessage(StickerInfoDataMsg.PARSER, registry));
                        break;
                    default:
                        // Unrecognised fields are kept in unknownFields, so they are written back
                        // out unchanged. A false return is an end-group tag, which also ends this
                        // message.
                        if (!parseUnknownField(cis, unknownFieldsBuilder, registry, tag)) {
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
        } catch (IOException e) {
            // Plain I/O errors are rethrown as InvalidProtocolBufferException, the only checked
            // exception this constructor declares.
            throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
        } finally {
            // Freeze whatever was read, also when parsing stops with an error
            if (mutable_allStickerInfo) {
                this.allStickerInfo_ = Collections.unmodifiableList(this.allStickerInfo_);
            }
            this.unknownFields = unknownFieldsBuilder.build();
            makeExtensionsImmutable();
        }
    }

    /**
     * Builder for AllStickerInfoDataMsg (protoc 2.6.1 layout). Presence bits follow field declaration order.
     */
    public static final class AllStickerInfoDataMsgBuilder extends
        com.google.protobuf.GeneratedMessage.Builder<AllStickerInfoDataMsgBuilder> implements
        StickerInfoOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return CStickerInfoDataPB.allStickerInfoDataMsgDescriptor;
      }

      protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return CStickerInfoDataPB.allStickerInfoDataMsgFieldAccessorTable
            .ensureFieldAccessorsInitialized(
                AllStickerInfoDataMsg.class, AllStickerInfoDataMsgBuilder.class);
      }

      // Construct using AllStickerInfoDataMsg.newBuilder()
      private AllStickerInfoDataMsgBuilder() {
        maybeForceBuilderInitialization();
      }

      private AllStickerInfoDataMsgBuilder(
          com.google.protobuf.GeneratedMessage.BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders) {
          getAllStickerInfoFieldBuilder();
        }
      }
      private static AllStickerInfoDataMsgBuilder create() {
        return new AllStickerInfoDataMsgBuilder();
      }

      public AllStickerInfoDataMsgBuilder clear() {
        super.clear();
        if (allStickerInfoBuilder_ == null) {
          allStickerInfo_ = java.util.Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000001);
        } else {
          allStickerInfoBuilder_.clear();
        }
        return this;
      }

      public AllStickerInfoDataMsgBuilder clone() {
        return create().mergeFrom(buildPartial());
      }

      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return CStickerInfoDataPB.allStickerInfoDataMsgDescriptor;
      }

      public AllStickerInfoDataMsg getDefaultInstanceForType() {
        return AllStickerInfoDataMsg.getDefaultInstance();
      }

      public AllStickerInfoDataMsg build() {
        AllStickerInfoDataMsg result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      public AllStickerInfoDataMsg buildPartial() {
        AllStickerInfoDataMsg result = new AllStickerInfoDataMsg(this);
        int from_bitField0_ = bitField0_;
        if (allStickerInfoBuilder_ == null) {
          if (((bitField0_ & 0x00000001) == 0x00000001)) {
            allStickerInfo_ = java.util.Collections.unmodifiableList(allStickerInfo_);
            bitField0_ = (bitField0_ & ~0x00000001);
          }
          result.allStickerInfo_ = allStickerInfo_;
        } else {
          result.allStickerInfo_ = allStickerInfoBuilder_.build();
        }
        onBuilt();
        return result;
      }

      public AllStickerInfoDataMsgBuilder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof AllStickerInfoDataMsg) {
          return mergeFrom((AllStickerInfoDataMsg)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public AllStickerInfoDataMsgBuilder mergeFrom(AllStickerInfoDataMsg other) {
        if (other == AllStickerInfoDataMsg.getDefaultInstance()) return this;
        if (allStickerInfoBuilder_ == null) {
          if (!other.allStickerInfo_.isEmpty()) {
            if (allStickerInfo_.isEmpty()) {
              allStickerInfo_ = other.allStickerInfo_;
              bitField0_ = (bitField0_ & ~0x00000001);
            } else {
              ensureAllStickerInfoIsMutable();
              allStickerInfo_.addAll(other.allStickerInfo_);
            }
            onChanged();
          }
        } else {
          if (!other.allStickerInfo_.isEmpty()) {
            if (allStickerInfoBuilder_.isEmpty()) {
              allStickerInfoBuilder_.dispose();
              allStickerInfoBuilder_ = null;
              allStickerInfo_ = other.allStickerInfo_;
              bitField0_ = (bitField0_ & ~0x00000001);
              allStickerInfoBuilder_ = 
                com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders ?
                   getAllStickerInfoFieldBuilder() : null;
            } else {
              allStickerInfoBuilder_.addAllMessages(other.allStickerInfo_);
            }
          }
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      public final boolean isInitialized() {
        for (int i = 0; i < getAllStickerInfoCount(); i++) {
          if (!getAllStickerInfo(i).isInitialized()) {
            
            return false;
          }
        }
        return true;
      }

      public AllStickerInfoDataMsgBuilder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        AllStickerInfoDataMsg parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (AllStickerInfoDataMsg) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      private int bitField0_;

      private java.util.List<StickerInfoDataMsg> allStickerInfo_ =
        java.util.Collections.emptyList();
      private void ensureAllStickerInfoIsMutable() {
        if (!((bitField0_ & 0x00000001) == 0x00000001)) {
          allStickerInfo_ = new java.util.ArrayList<StickerInfoDataMsg>(allStickerInfo_);
          bitField0_ |= 0x00000001;
         }
      }

      private com.google.protobuf.RepeatedFieldBuilder<
          StickerInfoDataMsg, StickerInfoDataMsg.StickerInfoDataMsgBuilder, PipelineOrBuilder> allStickerInfoBuilder_;

      public java.util.List<StickerInfoDataMsg> getAllStickerInfoList() {
        if (allStickerInfoBuilder_ == null) {
          return java.util.Collections.unmodifiableList(allStickerInfo_);
        } else {
          return allStickerInfoBuilder_.getMessageList();
        }
      }
      public int getAllStickerInfoCount() {
        if (allStickerInfoBuilder_ == null) {
          return allStickerInfo_.size();
        } else {
          return allStickerInfoBuilder_.getCount();
        }
      }
      public StickerInfoDataMsg getAllStickerInfo(int index) {
        if (allStickerInfoBuilder_ == null) {
          return allStickerInfo_.get(index);
        } else {
          return allStickerInfoBuilder_.getMessage(index);
        }
      }
      public AllStickerInfoDataMsgBuilder setAllStickerInfo(
          int index, StickerInfoDataMsg value) {
        if (allStickerInfoBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureAllStickerInfoIsMutable();
          allStickerInfo_.set(index, value);
          onChanged();
        } else {
          allStickerInfoBuilder_.setMessage(index, value);
        }
        return this;
      }
      public AllStickerInfoDataMsgBuilder setAllStickerInfo(
          int index, StickerInfoDataMsg.StickerInfoDataMsgBuilder builderForValue) {
        if (allStickerInfoBuilder_ == null) {
          ensureAllStickerInfoIsMutable();
          allStickerInfo_.set(index, builderForValue.build());
          onChanged();
        } else {
          allStickerInfoBuilder_.setMessage(index, builderForValue.build());
        }
        return this;
      }
      public AllStickerInfoDataMsgBuilder addAllStickerInfo(StickerInfoDataMsg value) {
        if (allStickerInfoBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureAllStickerInfoIsMutable();
          allStickerInfo_.add(value);
          onChanged();
        } else {
          allStickerInfoBuilder_.addMessage(value);
        }
        return this;
      }
      public AllStickerInfoDataMsgBuilder addAllStickerInfo(
          int index, StickerInfoDataMsg value) {
        if (allStickerInfoBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureAllStickerInfoIsMutable();
          allStickerInfo_.add(index, value);
          onChanged();
        } else {
          allStickerInfoBuilder_.addMessage(index, value);
        }
        return this;
      }
      public AllStickerInfoDataMsgBuilder addAllStickerInfo(
          StickerInfoDataMsg.StickerInfoDataMsgBuilder builderForValue) {
        if (allStickerInfoBuilder_ == null) {
          ensureAllStickerInfoIsMutable();
          allStickerInfo_.add(builderForValue.build());
          onChanged();
        } else {
          allStickerInfoBuilder_.addMessage(builderForValue.build());
        }
        return this;
      }
      public AllStickerInfoDataMsgBuilder addAllStickerInfo(
          int index, StickerInfoDataMsg.StickerInfoDataMsgBuilder builderForValue) {
        if (allStickerInfoBuilder_ == null) {
          ensureAllStickerInfoIsMutable();
          allStickerInfo_.add(index, builderForValue.build());
          onChanged();
        } else {
          allStickerInfoBuilder_.addMessage(index, builderForValue.build());
        }
        return this;
      }
      public AllStickerInfoDataMsgBuilder addAllAllStickerInfo(
          java.lang.Iterable<? extends StickerInfoDataMsg> values) {
        if (allStickerInfoBuilder_ == null) {
          ensureAllStickerInfoIsMutable();
          com.google.protobuf.AbstractMessageLite.Builder.addAll(
              values, allStickerInfo_);
          onChanged();
        } else {
          allStickerInfoBuilder_.addAllMessages(values);
        }
        return this;
      }
      public AllStickerInfoDataMsgBuilder clearAllStickerInfo() {
        if (allStickerInfoBuilder_ == null) {
          allStickerInfo_ = java.util.Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000001);
          onChanged();
        } else {
          allStickerInfoBuilder_.clear();
        }
        return this;
      }
      public AllStickerInfoDataMsgBuilder removeAllStickerInfo(int index) {
        if (allStickerInfoBuilder_ == null) {
          ensureAllStickerInfoIsMutable();
          allStickerInfo_.remove(index);
          onChanged();
        } else {
          allStickerInfoBuilder_.remove(index);
        }
        return this;
      }
      public StickerInfoDataMsg.StickerInfoDataMsgBuilder getAllStickerInfoBuilder(
          int index) {
        return getAllStickerInfoFieldBuilder().getBuilder(index);
      }
      public PipelineOrBuilder getAllStickerInfoOrBuilder(
          int index) {
        if (allStickerInfoBuilder_ == null) {
          return allStickerInfo_.get(index);  } else {
          return allStickerInfoBuilder_.getMessageOrBuilder(index);
        }
      }
      public java.util.List<? extends PipelineOrBuilder> 
           getAllStickerInfoOrBuilderList() {
        if (allStickerInfoBuilder_ != null) {
          return allStickerInfoBuilder_.getMessageOrBuilderList();
        } else {
          return java.util.Collections.unmodifiableList(allStickerInfo_);
        }
      }
      public StickerInfoDataMsg.StickerInfoDataMsgBuilder addAllStickerInfoBuilder() {
        return getAllStickerInfoFieldBuilder().addBuilder(
            StickerInfoDataMsg.getDefaultInstance());
      }
      public StickerInfoDataMsg.StickerInfoDataMsgBuilder addAllStickerInfoBuilder(
          int index) {
        return getAllStickerInfoFieldBuilder().addBuilder(
            index, StickerInfoDataMsg.getDefaultInstance());
      }
      public java.util.List<StickerInfoDataMsg.StickerInfoDataMsgBuilder> 
           getAllStickerInfoBuilderList() {
        return getAllStickerInfoFieldBuilder().getBuilderList();
      }
      private com.google.protobuf.RepeatedFieldBuilder<
          StickerInfoDataMsg, StickerInfoDataMsg.StickerInfoDataMsgBuilder, PipelineOrBuilder> 
          getAllStickerInfoFieldBuilder() {
        if (allStickerInfoBuilder_ == null) {
          allStickerInfoBuilder_ = new com.google.protobuf.RepeatedFieldBuilder<
              StickerInfoDataMsg, StickerInfoDataMsg.StickerInfoDataMsgBuilder, PipelineOrBuilder>(
                  allStickerInfo_,
                  ((bitField0_ & 0x00000001) == 0x00000001),
                  getParentForChildren(),
                  isClean());
          allStickerInfo_ = null;
        }
        return allStickerInfoBuilder_;
      }

      // @@protoc_insertion_point(builder_scope:StickerInfoData.pb.AllStickerInfoDataMsg)
    }
}
}
