package caldaren.vilo.im.gpuimagemodule.proto;

/**
 * Accessors shared by CStickerInfoDataPB.SpriteIDMsg and its builder (the generated OrBuilder of SpriteIDMsg).
 */
public interface Param
        extends ParamOrBuilder {

    // required int32 groupID = 1;
    boolean hasGroupID();
    int getGroupID();

    // required int32 ttieID = 2;
    boolean hasTtieID();
    int getTtieID();

    // required int64 version = 3;
    boolean hasVersion();
    long getVersion();
}
