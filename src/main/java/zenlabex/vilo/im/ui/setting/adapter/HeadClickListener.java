/*
 * Handles taps on the head row of the watermark list; with no pay helper set, the status check is
 * skipped and the tap always selects.
 */
package zenlabex.vilo.im.ui.setting.adapter;

import android.view.View;

import caldaren.vilo.im.core.CoreComponent;

import zenlabex.vilo.im.statistics.event.tracker.EventAgent;
import zenlabex.vilo.im.ui.setting.WatermarkSetting;

 class HeadClickListener implements View.OnClickListener {
    final WatermarkAdapter adapter;
    final int position;

    HeadClickListener(WatermarkAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.payHelper != null) {
            int state = adapter.payHelper.checkProductStatus("9992");

            if(state == 10 || state == 15) {
                // not purchased yet, or the purchase is still pending
                return;
            }
        }
        // Set before notifyDataSetChanged so the rebind draws this row's check mark; the head is
        // row 0, so the saved black style is the no-watermark entry.
        adapter.selectedIndex = position;
        adapter.selectListener.onStyleSelected(position);
        EventAgent.logEvent(21709, "watermark1", "1");
        adapter.notifyDataSetChanged();
        // 保存水印选项
        CoreComponent.putString("water_style_black", WatermarkSetting.getInstance().getBlackStyles().get(position));

    }
}
