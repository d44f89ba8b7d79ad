/*
 * Groups a sticker's id, position states, content and tag; the fields are either left null or
 * filled from a map keyed by StickerDefine.StickerInfo.
 */
package caldaren.vilo.im.gpuimagemodule.extern;

import caldaren.vilo.im.gpuimagemodule.filter.StickerDefine;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * 贴纸结构
 *
 */
public class StickerData {
    public SpriteId spriteId = null;
    public Vector<StickerPositionState> positionInfo = null;
    public StickerContent textInfo = null;
    public String tag = null;


    public StickerData(){

    }

    public StickerData(HashMap<StickerDefine.StickerInfo, Object> stickerTieInfo){
        // Each of the four recognised keys is cast into its matching field; other keys are
        // ignored, and absent keys leave their field null. A value of the wrong type throws
        // ClassCastException. The Vector cast is the exception: it is unchecked on its element
        // type and only fails when an element is read.
        for(Map.Entry<StickerDefine.StickerInfo, Object> entry : stickerTieInfo.entrySet()){
            StickerDefine.StickerInfo key = entry.getKey();
            Object value = entry.getValue();
            if(StickerDefine.StickerInfo.SPRITEID == key){
                spriteId = (SpriteId)value;
            }else if(StickerDefine.StickerInfo.POSITIONINFO == key){
                positionInfo = (Vector<StickerPositionState>) value;
            }else if(StickerDefine.StickerInfo.TEXTINFO == key){
                textInfo = (StickerContent) value;
            }else if(StickerDefine.StickerInfo.TAG == key){
                tag = (String) value;
            }
        }
    }

}
