/*
 * A watermark-text sticker whose geometry comes entirely from anchorView. getLocation caches
 * anchorView's position in the window and its size, copying the size into textInfo when one is
 * present. getViewHeight returns the cached height, which stays 0 until getLocation has run.
 */
package caldaren.vilo.im.editmodule.sticker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import caldaren.vilo.im.gpuimagemodule.extern.TextTieInfo;

public class WaterMarkTextSticker extends ScenarioSticker {
    private TextTieInfo textInfo;
    public View anchorView;//水印文案
    private int offset = 0;
    private float scale = 1.0f;
    private int locX, locY;//窗口坐标系下的位置
    private float width, height;

    public WaterMarkTextSticker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This uses window coordinates of anchorView, unlike the other stickers, which use
     * parent-relative positions. anchorView must be set first.
     */
    @Override
    public int[] getLocation() {
        int[] tmp = new int[2];
        anchorView.getLocationInWindow(tmp);
        locX = tmp[0];
        locY = tmp[1];

        width = anchorView.getWidth();
        height = anchorView.getHeight();
        // Without a textInfo the size is still cached here, just not passed on.
        if (textInfo != null) {
            textInfo.setWight(anchorView.getWidth());
            textInfo.setHeight(anchorView.getHeight());
        }
        return tmp;
    }


    @Override
    public float getViewHeight() {
        return height;
    }
}
