package caldaren.vilo.im.gpuimagemodule.proto;

/**
 * Accessors shared by CStickerInfoDataPB.TextTieInfoMsg and its builder (the generated OrBuilder of TextTieInfoMsg).
 */
public interface TextTieInfoMsgOrBuilder
        extends ResultOrBuilder {

    // optional string text = 1;
    boolean hasText();
    java.lang.String getText();
    com.google.protobuf.ByteString getTextBytes();

    // required float textSize = 2;
    boolean hasTextSize();
    float getTextSize();

    // optional string textColor = 3;
    boolean hasTextColor();
    java.lang.String getTextColor();
    com.google.protobuf.ByteString getTextColorBytes();

    // required int32 textAlaph = 4;
    boolean hasTextAlaph();
    int getTextAlaph();

    // optional bytes textItembytes = 9;
    boolean hasTextItembytes();
    com.google.protobuf.ByteString getTextItembytes();

    // required int32 typeFaceID = 6;
    boolean hasTypeFaceID();
    int getTypeFaceID();

    // required int32 textColorID = 10;
    boolean hasTextColorID();
    int getTextColorID();

    // required int32 textCount = 11;
    boolean hasTextCount();
    int getTextCount();

    // optional string ttfurl = 7;
    boolean hasTtfurl();
    java.lang.String getTtfurl();
    com.google.protobuf.ByteString getTtfurlBytes();

    // required bool isAlaph = 8;
    boolean hasIsAlaph();
    boolean getIsAlaph();

    // optional float scale = 12;
    boolean hasScale();
    float getScale();

    // optional float width = 13;
    boolean hasWidth();
    float getWidth();

    // optional float height = 14;
    boolean hasHeight();
    float getHeight();

    // optional string text1 = 15;
    boolean hasText1();
    java.lang.String getText1();
    com.google.protobuf.ByteString getText1Bytes();

    // optional float text1Size = 16;
    boolean hasText1Size();
    float getText1Size();

    // optional bool isHideEnglish = 17;
    boolean hasIsHideEnglish();
    boolean getIsHideEnglish();
}
