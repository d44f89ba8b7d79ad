package caldaren.vilo.im.gpuimagemodule.proto;

import com.google.protobuf.Descriptors.Descriptor;
import com.google.protobuf.Descriptors.FileDescriptor;
import com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessage.FieldAccessorTable;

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
                CStickerInfoDataPB.textTieInfoMsgDescriptor = (Descriptor) CStickerInfoDataPB.getDescriptor().getMessageTypes().get(0);
                CStickerInfoDataPB.textTieInfoMsgFieldAccessorTable = new FieldAccessorTable(CStickerInfoDataPB.textTieInfoMsgDescriptor, new String[]{"Text", "TextSize", "TextColor", "TextAlaph", "TextItembytes", "TypeFaceID", "TextColorID", "TextCount", "Ttfurl", "IsAlaph", "Scale", "Width", "Height", "Text1", "Text1Size", "IsHideEnglish"});
                CStickerInfoDataPB.textInfoMsgDescriptor = (Descriptor) CStickerInfoDataPB.getDescriptor().getMessageTypes().get(1);
                CStickerInfoDataPB.textInfoMsgFieldAccessorTable = new FieldAccessorTable(CStickerInfoDataPB.textInfoMsgDescriptor, new String[]{"Info", "Bitmap", "Size", "Location", "PaddingRight", "PaddingLeft", "PaddingTop", "PaddingBottom", "Flip"});
                CStickerInfoDataPB.gSizeMsgDescriptor = (Descriptor) CStickerInfoDataPB.getDescriptor().getMessageTypes().get(2);
                CStickerInfoDataPB.gSizeMsgFieldAccessorTable = new FieldAccessorTable(CStickerInfoDataPB.gSizeMsgDescriptor, new String[]{"Width", "Height"});
                CStickerInfoDataPB.gRectMsgDescriptor = (Descriptor) CStickerInfoDataPB.getDescriptor().getMessageTypes().get(3);
                CStickerInfoDataPB.gRectMsgFieldAccessorTable = new FieldAccessorTable(CStickerInfoDataPB.gRectMsgDescriptor, new String[]{"X", "Y", "Width", "Height"});
                CStickerInfoDataPB.stickerPositionStateMsgDescriptor = (Descriptor) CStickerInfoDataPB.getDescriptor().getMessageTypes().get(4);
                CStickerInfoDataPB.stickerPositionStateMsgFieldAccessorTable = new FieldAccessorTable(CStickerInfoDataPB.stickerPositionStateMsgDescriptor, new String[]{"Active", "Timestamp", "BoxBounds", "Angle", "SpriteBounds", "Vertices"});
                CStickerInfoDataPB.spriteIDMsgDescriptor = (Descriptor) CStickerInfoDataPB.getDescriptor().getMessageTypes().get(5);
                CStickerInfoDataPB.spriteIDMsgFieldAccessorTable = new FieldAccessorTable(CStickerInfoDataPB.spriteIDMsgDescriptor, new String[]{"GroupID", "TtieID", "Version"});
                CStickerInfoDataPB.stickerInfoDataMsgDescriptor = (Descriptor) CStickerInfoDataPB.getDescriptor().getMessageTypes().get(6);
                CStickerInfoDataPB.stickerInfoDataMsgFieldAccessorTable = new FieldAccessorTable(CStickerInfoDataPB.stickerInfoDataMsgDescriptor, new String[]{"MSpriteID", "MPosInfo", "MTextInfo", "MTag"});
                CStickerInfoDataPB.allStickerInfoDataMsgDescriptor = (Descriptor) CStickerInfoDataPB.getDescriptor().getMessageTypes().get(7);
                CStickerInfoDataPB.allStickerInfoDataMsgFieldAccessorTable = new FieldAccessorTable(CStickerInfoDataPB.allStickerInfoDataMsgDescriptor, new String[]{"AllStickerInfo"});
                return null;
            }
        };
        FileDescriptor.internalBuildGeneratedFileFrom(new String[]{descriptorData}, new FileDescriptor[0], assigner);
    }

    public static FileDescriptor getDescriptor() {
        return protoFileDescriptor;
    }
}
