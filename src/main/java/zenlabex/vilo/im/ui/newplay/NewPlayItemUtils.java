/*
 * Sorts TieTieItem2 items into groups. It checks each item's item_filter_effect against fixed id
 * tables, and for ext type 3 it also reads the item's FilterExtTyp3Cfg. It also returns an item's
 * music name, or "" when there is none, and maps the server carrier type to a region string. Every
 * method is static and stateless; the four id arrays are their only shared data.
 */
package zenlabex.vilo.im.ui.newplay;

import caldaren.vilo.im.gpuimagemodule.newplay.common.ext.FilterExtCfg;
import caldaren.vilo.im.gpuimagemodule.newplay.common.ext.FilterExtTyp3Cfg;
import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;
import caldaren.vilo.im.util.CommonUtil;
import zenlabex.vilo.im.config.ServerConfig;
import re.vilo.framework.log.Logger2;

public class NewPlayItemUtils {
  /**
   * The four id tables are scanned linearly by the methods below. An id may appear in more than
   * one table without conflict, because each method consults only its own table.
   */
  private static Integer[] PHOTO_ITEM_IDS = new Integer[]{437, 440, 639, 438};
  private static Integer[] FACE_ITEM_IDS = new Integer[]{648, 646, 645};
  private static Integer[] MATTING_ITEM_IDS = new Integer[]{647, 664, 663, 702, 10002, 10003};
  private static Integer[] VIDEO_ITEM_IDS = new Integer[]{651, 441, 653, 442, 443, 10001};


  /*
  * 是否是 拍摄照片 道具
  */
  public static boolean isPlainEffect(int itemFilterEffect){
  // Compares the given raw effect id with PHOTO_ITEM_IDS and stops at the first match. For
  // example, 639 returns true and 441 returns false.
  boolean isPhotoItem = false;
    for (Integer itemId : PHOTO_ITEM_IDS) {
      if (itemId.intValue() == itemFilterEffect) {
        isPhotoItem = true;
        break;
      }
    }
    return isPhotoItem;
  }

  /*
  是否是不支持人脸的道具
   */
  public static boolean isUnsupportedItem(TieTieItem2 ttItem) {
    boolean isFaceItem = false;
    for (Integer itemId : FACE_ITEM_IDS) {
      // An effect id found in FACE_ITEM_IDS returns true before the ext config is read. For
      // example, 646 is true whatever the ext type.
      if (itemId.intValue() == ttItem.getItem_filter_effect()) {
        isFaceItem = true;
        break;
      }
    }
    if (isFaceItem) {
      return true;
    }
    // Because && short-circuits, the cast to FilterExtTyp3Cfg runs only for ext type 3. A type 3
    // config without a face texture also counts as unsupported.
    if ((ttItem.getExt_type() == 3) && !((FilterExtTyp3Cfg) ttItem.getExtCfg()).hasFaceTexture()) {
      return true;
    }
    return false;
  }

  public static boolean isInMattingList(TieTieItem2 ttItem) {
    boolean isInMattingList = false;
    for (Integer itemId : MATTING_ITEM_IDS) {
      if (itemId.intValue() == ttItem.getItem_filter_effect()) {
        isInMattingList = true;
        break;
      }
    }
    return isInMattingList;
  }


  //是否需要抠图：平台抠图或带人脸贴图
  public static boolean needsMatting(TieTieItem2 ttItem){
      if (ttItem.getExt_type() == 3) {
        FilterExtTyp3Cfg extCfg = (FilterExtTyp3Cfg) ttItem.getExtCfg();
        // Matting is needed for ext type 3 when platMatting is 1 or 2 or the config has a face
        // texture. Every other ext type returns false.
        if ((extCfg.platMatting == 1) || (extCfg.platMatting == 2) || extCfg.hasFaceTexture()) {
          return true;
        }
      }
    return false;
  }

  //是否在视频列表中
  public static boolean isInVideoList(int itemFilterEffect){
  boolean isVideoResourceItem = false;
    for (Integer itemId : VIDEO_ITEM_IDS) {
      if (itemId.intValue() == itemFilterEffect) {
        isVideoResourceItem = true;
        break;
      }
    }
    return isVideoResourceItem;
  }
  public static String getMusicName(TieTieItem2 ttItem) {
    // Only ext types 2 and 3 can carry music; any other type returns "" straight away.
    if ((ttItem.getExt_type() == 2) || (ttItem.getExt_type() == 3)) {
      FilterExtCfg filterExtCfg = ttItem.getExtCfg();
      // The same log line is written whether the config is null or its music fails
      // CommonUtil.isValid, and both cases then return "".
      if ((filterExtCfg != null) && CommonUtil.isValid((Object) filterExtCfg.getMusic())) {
        return filterExtCfg.getMusic();
      } else {
        Logger2.info("HomeTakeZenlabexManager", "ttItem.getExtCfg() is null");
      }
    }
    return "";
  }

  /**
   * 当地region
   */
  public static String getRegionCode(){
  String region = "";
    int carrierType = ServerConfig.getCarrierType();
    // Carrier types 0 to 3 map to CN, US, SG and other. Any other value, for example -1 or 4,
    // yields "unknow".
    switch (carrierType) {
      case 0:
        region = "CN";
        break;

      case 1:
        region = "US";
        break;

      case 2:
        region = "SG";
        break;

      case 3:
        region = "other";
        break;

      default:
        region = "unknow";
    }
  return region;
  }
}
