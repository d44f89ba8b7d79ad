/*
 * Screen for picking a watermark style from a vertical list, with purchases of product "9992"
 * going through the MainActivity's GooglePayManager. onAttach must cast the activity and fetch the
 * billing manager before onCreateContentView builds the list, because initStyleList queries it.
 * The preselected row depends on the product status: status 10 selects row 1, any other status
 * selects the stored style's position. The fragment is registered on EventBus from onResume to
 * onDestroy, and a ListItemModel event with view type 1 and item count 2 stores style 0 and
 * reselects row 0.
 */
package zenlabex.vilo.im.ui.setting;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cartooncam.vilo.im.R;

import caldaren.vilo.core.list.holder.ListItemModel;
import caldaren.vilo.im.core.CoreComponent;
import caldaren.vilo.im.thirdpartymodule.googlepay.GooglePayManager;
import caldaren.vilo.im.util.CommonUtil;

import java.util.List;

import zenlabex.vilo.im.android.MainActivity;
import zenlabex.vilo.im.statistics.yoyo.YoYoAgent;
import zenlabex.vilo.im.ui.setting.adapter.StyleSelectCallback;
import zenlabex.vilo.im.ui.setting.adapter.WatermarkAdapter;

import re.vilo.framework.event.EventBus;
import re.vilo.framework.ui.NavigationFragment;

public class WaterMarkSettingFragment extends NavigationFragment implements View.OnClickListener, StyleSelectCallback {

    /**
     * Filled in onAttach by a cast, so this fragment only works inside MainActivity.
     */
    private MainActivity mainActivity;

    private ImageView backImage;

    private RecyclerView styleList;
    private WatermarkAdapter styleAdapter;

    /**
     * Package-private so WaterMarkTouchListener can check status and start purchases.
     */
    GooglePayManager billingManager;

    public static WaterMarkSettingFragment newInstance() {
        WaterMarkSettingFragment fragment = new WaterMarkSettingFragment();
        final Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mainActivity = (MainActivity) activity;
        billingManager = mainActivity.getGooglePayHelper();
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.unregister(this);
    }

    @Override
    public View onCreateContentView(ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.fragment_watermark_setting, null);
        backImage = (ImageView) view.findViewById(R.id.back_image_watermark);
        styleList = (RecyclerView) view.findViewById(R.id.rv_watermark_style);
        backImage.setOnClickListener(this);
        initStyleList();
        // The select listener is set after initStyleList, which is where the adapter is created.
        styleAdapter.setSelectListener(this);
        return view;
    }

    private void initStyleList() {
        LinearLayoutManager black = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        styleList.setLayoutManager(black);
        styleAdapter = new WatermarkAdapter(getContext());
        // Under status 10 the stored choice is ignored and row 1 is selected.
        if (billingManager.checkProductStatus("9992") != 10) {
            String style = getSelectedStyle();
            if (CommonUtil.isValid(style)) {
                // The style comes from the same list, so the index found here is a valid row.
                int index = WatermarkSetting.getInstance().getBlackStyles().indexOf(style);
                styleAdapter.setSelectedIndex(index);
            }
        } else {
            styleAdapter.setSelectedIndex(1);
        }
        styleAdapter.setPayHelper(billingManager);
        styleList.setAdapter(styleAdapter);
        styleAdapter.notifyDataSetChanged();
        // Row taps go to WaterMarkTouchListener, which only acts in the purchase case.
        styleList.addOnItemTouchListener(new WaterMarkTouchListener(this, styleList));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_image_watermark:
                // Integer addition happens before concatenation, so a stored 1 is reported as "2".
                int staticValue = CoreComponent.getInt("static", 1); //默认值为1
                YoYoAgent.sendEventWithPairs(21710, "watermark", staticValue + 1 + "");
                popBack();
                break;
        }
    }

    @Override
    public int onStyleSelected(int position) {
        // The position is stored under "static" and returned unchanged.
        CoreComponent.putInt("static", position);
        return position;
    }

    public String getSelectedStyle() {
        // Returns the stored style only if it is one of the black styles; otherwise returns the
        // empty string, which skips preselection.
        String matchId = CoreComponent.getString("water_style_black", WatermarkSetting.getInstance().blackStyle);
        List<String> styleList = WatermarkSetting.getInstance().getBlackStyles();
        if (styleList != null) {
            for (String style : styleList) {
                if (style.equals(matchId)) {
                    return style;
                }
            }
        }
        return "";
    }

    // Resets the selection to the first watermark style
    public void onEventMainThread(ListItemModel messageEvent) {
        // Only an event with view type 1 and an item count of 2 triggers the reset; the stored
        // style is written even before the adapter exists.
        if(messageEvent.getViewType() == 1 && messageEvent.getItemCount() == 2) {
            CoreComponent.putString("water_style_black", WatermarkSetting.getInstance().getStyleName(0));
            if (styleAdapter != null) {
                styleAdapter.setSelectedIndex(0);
                styleAdapter.notifyDataSetChanged();
            }
        }
    }
}
