/*
 * Builds TextureSprite objects from a TieTieItem2 record. Each method decodes the item's packed
 * image list, delay times, frame sequence and box into arrays, and builds a CropRect from the
 * first four box values. The three methods differ in where the images come from: the item's image
 * paths, its cover image as a single frame, or a sticker bitmap. Each returns null when its
 * required inputs are missing.
 */
package caldaren.vilo.im.gpuimagemodule.factory;

import android.graphics.Bitmap;

import caldaren.vilo.im.gpuimagemodule.extern.CropRect;
import caldaren.vilo.im.gpuimagemodule.extern.GlLog;
import caldaren.vilo.im.gpuimagemodule.extern.SpriteId;
import caldaren.vilo.im.gpuimagemodule.extern.StickerContent;
import caldaren.vilo.im.gpuimagemodule.filter.GBitmap;
import caldaren.vilo.im.gpuimagemodule.sticker.TextureSprite;
import caldaren.vilo.im.takevideomodule.takeNpa.NPAVideoDataModel;
import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;
import re.vilo.framework.log.Logger2;

public class FilterSetFactory {


    /**
     * needLastFrame chooses between all of the item's image paths and a single cover frame; for
     * group type 1 the item's default duration also becomes the sprite's time limit.
     */
    public static TextureSprite createFilterSetFromModels(TieTieItem2 item, NPAVideoDataModel[] dbmodels, boolean needLastFrame) {

        GBitmap[] bitmaps = null;

        TextureSprite filterSet = null;

        if (item != null) {
            String[] imgPath = TieTieItem2.GetStringArray(item.getImages());
            SpriteId info = new SpriteId(item.getGroup_id(), item.getItem_id(), item.getItem_version());
            float[] delayTimes = TieTieItem2.GetFloatArray(item.getItem_delay_times());

            int[] sequences = TieTieItem2.GetIntArray(item.getItem_sequence());
            float[] bounds = TieTieItem2.GetBoxArray(item.getItem_box());

            if (!needLastFrame) {
                // An absent or empty path list leaves bitmaps null, and that null is passed on to
                // TextureSprite.
                if (imgPath != null && imgPath.length > 0) {
                    bitmaps =
                            new GBitmap[imgPath.length];
                    for (int i = 0; i < imgPath.length; ++i) {
                        bitmaps[i] = new GBitmap(imgPath[i]);
                    }
                }
            } else {
                // a single frame taken from the item's cover image
                bitmaps = new GBitmap[]{new GBitmap(item.getItemCoverLocalPath())};
                // The single cover frame replaces the item's own timing with one delay of 1 at
                // sequence index 0.
                delayTimes = new float[]{1};
                sequences = new int[]{0};
            }

            // bounds must hold at least four values, in the order CropRect takes them; a shorter
            // array throws ArrayIndexOutOfBoundsException here.
            CropRect cropRect = new CropRect(bounds[0], bounds[1], bounds[2], bounds[3]);
            filterSet = new TextureSprite(bitmaps, delayTimes, sequences, info, cropRect);


            if (item.getGroupType() == 1) {
                double timeLimit = item.getItem_def_duration();
                // Durations of 0.5 or less are only logged and setTimeLimit is not called: for
                // example 0.3 is rejected, while 2.0 becomes the limit.
                if (timeLimit > 0.5) {
                    filterSet.setTimeLimit(item.getItem_def_duration());
                } else {
                    Logger2.error("pancake", item.getItem_id() + " def dura is invalid " + timeLimit);
                }
            }
        }


        return filterSet;

    }

    /**
     * Same decoding as createFilterSetFromModels with needLastFrame false, but no time limit is
     * applied whatever the group type.
     */
    public static TextureSprite createFilterSet(TieTieItem2 item) {

        GBitmap[] bitmaps = null;

        TextureSprite filterSet = null;

        if (item != null) {
            String[] imgPath = TieTieItem2.GetStringArray(item.getImages());
            if (imgPath != null && imgPath.length > 0) {
                bitmaps =
                        new GBitmap[imgPath.length];
                for (int i = 0; i < imgPath.length; ++i) {
                    bitmaps[i] = new GBitmap(imgPath[i]);
                }
            }
            SpriteId info = new SpriteId(item.getGroup_id(), item.getItem_id(), item.getItem_version());
            float[] delayTimes = TieTieItem2.GetFloatArray(item.getItem_delay_times());

            int[] sequences = TieTieItem2.GetIntArray(item.getItem_sequence());
            float[] bounds = TieTieItem2.GetBoxArray(item.getItem_box());
            CropRect cropRect = new CropRect(bounds[0], bounds[1], bounds[2], bounds[3]);
            filterSet = new TextureSprite(bitmaps, delayTimes, sequences, info, cropRect);

        }


        return filterSet;

    }

    /**
     * Uses the sticker's bitmap as the sprite's only image while keeping the item's timing,
     * sequence and box.
     */
    public static TextureSprite createFilterSetWithLogo(TieTieItem2 item, StickerContent content) {
        TextureSprite filterSet = null;
        if (item != null && content != null) {
            GBitmap[] bitmaps = new GBitmap[1];
            bitmaps[0] = new GBitmap(content.getBitmap());

            Bitmap bitmap = content.getBitmap();
            GlLog.logConditional(bitmap != null && !bitmap.isRecycled(), "u gave me a null or recycled bitmap when set tail logo");
            // A null or recycled bitmap leaves filterSet null, so the method returns null even
            // though the GBitmap was already built.
            if (bitmap != null && !bitmap.isRecycled()) {
                SpriteId info = new SpriteId(item.getGroup_id(), item.getItem_id(), item.getItem_version());
                float[] delayTimes = TieTieItem2.GetFloatArray(item.getItem_delay_times());

                int[] sequences = TieTieItem2.GetIntArray(item.getItem_sequence());
                float[] bounds = TieTieItem2.GetBoxArray(item.getItem_box());
                CropRect cropRect = new CropRect(bounds[0], bounds[1], bounds[2], bounds[3]);
                filterSet = new TextureSprite(bitmaps, delayTimes, sequences, info, cropRect);
            }
        }
        return filterSet;
    }
}
