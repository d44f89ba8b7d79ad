/*
 * Stores the built descriptors for the sticker-info proto file in static fields of
 * CStickerInfoDataPB, once the protobuf runtime has built the file. The runtime passes the built
 * root to assignDescriptors. That method saves the root, then handles eight message types in turn:
 * it takes each one's descriptor by its position and builds a reflection accessor table from that
 * type's field names.
 */
package caldaren.vilo.im.gpuimagemodule.proto;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessage;

final class DescriptorAssigner
  implements Descriptors.FileDescriptor.InternalDescriptorAssigner
{
  /**
   * Pairs each of positions 0 through 7 with a fixed descriptor field, so the position order must
   * match the order in which the .proto file declares its messages.
   */
  public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root)
  {
    // Stored first because the lookups below reach the message types through
    // CStickerInfoDataPB.getDescriptor().
    CStickerInfoDataPB.protoFileDescriptor = root;
    CStickerInfoDataPB.textTieInfoMsgDescriptor =
      CStickerInfoDataPB.getDescriptor().getMessageTypes().get(0);
    
    // These camel-case names are used to look up the generated accessors by reflection, so their
    // order and spelling must match the message's fields.
    CStickerInfoDataPB.textTieInfoMsgFieldAccessorTable = new GeneratedMessage.FieldAccessorTable(CStickerInfoDataPB.textTieInfoMsgDescriptor, 
      new String[] {"Text", "TextSize", "TextColor", "TextAlaph", 
      "TextItembytes", "TypeFaceID", "TextColorID", "TextCount", "Ttfurl", 
      "IsAlaph", "Scale", "Width", "Height", "Text1", "Text1Size", "IsHideEnglish" });
    
    CStickerInfoDataPB.textInfoMsgDescriptor =
      CStickerInfoDataPB.getDescriptor().getMessageTypes().get(1);
    
    CStickerInfoDataPB.textInfoMsgFieldAccessorTable = new GeneratedMessage.FieldAccessorTable(CStickerInfoDataPB.textInfoMsgDescriptor, 
      new String[] {"Info", "Bitmap", "Size", "Location", "PaddingRight", 
      "PaddingLeft", "PaddingTop", "PaddingBottom", "Flip" });
    
    CStickerInfoDataPB.gSizeMsgDescriptor =
      CStickerInfoDataPB.getDescriptor().getMessageTypes().get(2);
    
    CStickerInfoDataPB.gSizeMsgFieldAccessorTable = new GeneratedMessage.FieldAccessorTable(CStickerInfoDataPB.gSizeMsgDescriptor, 
      new String[] { "Width", "Height" });
    
    CStickerInfoDataPB.gRectMsgDescriptor =
      CStickerInfoDataPB.getDescriptor().getMessageTypes().get(3);
    
    CStickerInfoDataPB.gRectMsgFieldAccessorTable = new GeneratedMessage.FieldAccessorTable(CStickerInfoDataPB.gRectMsgDescriptor, 
      new String[] { "X", "Y", "Width", "Height" });
    
    CStickerInfoDataPB.stickerPositionStateMsgDescriptor =
      CStickerInfoDataPB.getDescriptor().getMessageTypes().get(4);
    
    CStickerInfoDataPB.stickerPositionStateMsgFieldAccessorTable = new GeneratedMessage.FieldAccessorTable(CStickerInfoDataPB.stickerPositionStateMsgDescriptor, 
      new String[] { "Active", "Timestamp", "BoxBounds", "Angle", "SpriteBounds", "Vertices" });
    
    CStickerInfoDataPB.spriteIDMsgDescriptor =
      CStickerInfoDataPB.getDescriptor().getMessageTypes().get(5);
    
    CStickerInfoDataPB.spriteIDMsgFieldAccessorTable = new GeneratedMessage.FieldAccessorTable(CStickerInfoDataPB.spriteIDMsgDescriptor, 
      new String[] { "GroupID", "TtieID", "Version" });
    
    CStickerInfoDataPB.stickerInfoDataMsgDescriptor =
      CStickerInfoDataPB.getDescriptor().getMessageTypes().get(6);
    
    CStickerInfoDataPB.stickerInfoDataMsgFieldAccessorTable = new GeneratedMessage.FieldAccessorTable(CStickerInfoDataPB.stickerInfoDataMsgDescriptor, 
      new String[] { "MSpriteID", "MPosInfo", "MTextInfo", "MTag" });
    
    CStickerInfoDataPB.allStickerInfoDataMsgDescriptor =
      CStickerInfoDataPB.getDescriptor().getMessageTypes().get(7);
    
    CStickerInfoDataPB.allStickerInfoDataMsgFieldAccessorTable = new GeneratedMessage.FieldAccessorTable(CStickerInfoDataPB.allStickerInfoDataMsgDescriptor, 
      new String[] { "AllStickerInfo" });
    // A null registry tells the protobuf runtime that this file has no extensions to register.
    return null;
  }
}
