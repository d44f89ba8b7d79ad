/*
 * Handles a tap on one word-card font cell. When the item captured at bind time has download
 * status 1, it moves the adapter's selection to that cell. If the tapped item is non-null, it then
 * resolves the font file path and posts a TextStickerParams event, built from the tapped item,
 * through EventDispatcher.
 */
package zenlabex.vilo.im.ui.edit.view.layout;

import caldaren.vilo.im.editmodule.config.TextStickerParams;
import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;

import zenlabex.vilo.im.logic.edit.EditLiveLogic;
import zenlabex.vilo.im.ui.edit.view.customView.FontItemListener;
import zenlabex.vilo.im.ui.edit.view.customView.FontItemView;

import re.vilo.framework.event.EventDispatcher;
import re.vilo.framework.log.Logger2;
import re.vilo.framework.utils.FileUtil;

class FontItemClickListener implements FontItemListener {

    final WordCardAdapter adapter;
    final TieTieItem2 item;

    FontItemClickListener(WordCardAdapter adapter, TieTieItem2 item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onFontAction(int position, TieTieItem2 item, FontItemView itemView) {
        // The status check uses the item captured when the cell was bound, not the item passed to
        // this callback. selectItem returns at once if this position is already selected.
        if (this.item.getDownloadStatus() == 1) {
            adapter.selectItem(position);
        }
        if (item != null) {
            String path = adapter.tabView.getItemFontPath(item);
            String pathASSETS = com.nostra13.universalimageloader.yoyo.utils.ImagePathUtils.toPlainPath(path);
            // Uses the plain form of the path when a file exists there; otherwise it keeps the
            // path the tab view returned.
            path = FileUtil.exists(pathASSETS) ? pathASSETS : path;
            Logger2.verbose("EditWordCardTabView", "the path is : " + path + ", position is : " + position + ", font item:" + item.toShortString());
            EditLiveLogic.logStickerEvent(this.item);
            TextStickerParams param = new TextStickerParams(path);
            param.size = item.getItem_id();
            param.bold = false;
            param.alignment = item.getItem_text_stroke_width();
            // The sticker event reaches whatever is registered with EventDispatcher for
            // TextStickerParams at the moment of posting.
            EventDispatcher.post(param);
        }
    }
}
