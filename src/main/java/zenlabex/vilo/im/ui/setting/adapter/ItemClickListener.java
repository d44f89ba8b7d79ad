/*
 * Handles taps on a style row: marks it selected, tells the callback, logs selectedIndex+1 (row 1
 * logs "2"), redraws the list, and saves both a black and a white style name.
 */
package zenlabex.vilo.im.ui.setting.adapter;

import android.view.View;

import caldaren.vilo.im.core.CoreComponent;

import zenlabex.vilo.im.statistics.event.tracker.EventAgent;
import zenlabex.vilo.im.ui.setting.WatermarkSetting;

 class ItemClickListener implements View.OnClickListener {
    final WatermarkAdapter adapter;
    final int position;

    ItemClickListener(WatermarkAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.selectedIndex = position;
        adapter.selectListener.onStyleSelected(position);
        EventAgent.logEvent(21709, "watermark1", "" + (adapter.selectedIndex+1));
        adapter.notifyDataSetChanged();
        // 保存水印选项
        CoreComponent.putString("water_style_black", WatermarkSetting.getInstance().getBlackStyles().get(position));
        // The white list is indexed one lower than the row because row 0 is the head, so row 1
        // reads white index 0.
        CoreComponent.putString("water_style_white", WatermarkSetting.getInstance().getWhiteStyles().get(position-1));

    }
}
