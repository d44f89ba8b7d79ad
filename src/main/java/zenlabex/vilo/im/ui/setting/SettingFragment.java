/*
 * Settings screen that links to the terms and privacy pages and the watermark setting, toggles
 * default saving to local storage, and shows the version. The save switch is stored in
 * CoreComponent under "is_save_default_to_local", with true as the default; the saveToLocal field
 * and the switch drawable are updated together in setSaveToLocal. The watermark preview is read
 * again from storage on every onResume. A long press on the title calls showDebugInfo through
 * SettingLongClickListener, which fills the hidden config text.
 */
package zenlabex.vilo.im.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cartooncam.vilo.im.R;

import caldaren.vilo.core.app.AppConfig;
import caldaren.vilo.im.core.CoreComponent;
import caldaren.vilo.im.util.CommonUtil;
import caldaren.vilo.im.util.ResourceUtil;

import zenlabex.vilo.im.android.FragmentRouter;
import zenlabex.vilo.im.config.ServerConfig;
import zenlabex.vilo.im.statistics.yoyo.YoYoAgent;

import re.vilo.framework.ui.BaseApplication;
import re.vilo.framework.ui.NavigationFragment;
import re.vilo.framework.utils.AppContextProvider;

public class SettingFragment extends NavigationFragment implements View.OnClickListener {

    private TextView configText;
    private TextView versionText;
    /**
     * Mirrors the switch icon as long as it is changed through setSaveToLocal or
     * toggleSaveToLocal.
     */
    public boolean saveToLocal;

    private ImageView switchImage;
    private ImageView watermarkImage;
    private TextView noWatermarkText;


    public static SettingFragment newInstance() {
        return new SettingFragment();
    }

    @Override
    public View onCreateContentView(ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.fragment_setting, null);
        view.findViewById(R.id.back_image).setOnClickListener(this);
        view.findViewById(R.id.terms_of_service_text).setOnClickListener(this);
        view.findViewById(R.id.privacy_policy_text).setOnClickListener(this);
        view.findViewById(R.id.save_picture_default).setOnClickListener(this);
        view.findViewById(R.id.rl_watermark).setOnClickListener(this);
        watermarkImage = (ImageView) view.findViewById(R.id.iv_water_mark);
        noWatermarkText = (TextView) view.findViewById(R.id.no_watermark);
        switchImage = (ImageView) view.findViewById(R.id.ib_save_piture);
        // Must follow the switchImage lookup, because setSaveToLocal sets that view's drawable.
        setSaveToLocal(CoreComponent.getBoolean("is_save_default_to_local", true));
        configText = (TextView) view.findViewById(R.id.config_text);
        versionText = (TextView) view.findViewById(R.id.tv_version_num);
        versionText.setText("VERSION 1.0.3");
        view.findViewById(R.id.title_text).setOnLongClickListener(new SettingLongClickListener(this));
        // Makes the root clickable so stray taps are absorbed; its id matches no case in onClick.
        view.setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, so a watermark chosen on another screen shows once this one
        // resumes.
        CommonUtil.hideKeyboard(getContext());
        refreshWatermark();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_image:
                popBack();
                break;
            case R.id.rl_watermark:
                FragmentRouter.getInstance().showWaterMarkSetting();
                YoYoAgent.sendEvent(21707);
                break;
            case R.id.save_picture_default:
                // Toggles first, then stores and reports the new value; going from on to off
                // stores false and sends "off".
                toggleSaveToLocal();
                CoreComponent.putBoolean("is_save_default_to_local", isSaveToLocal());
                YoYoAgent.sendEventWithPairs(21705, "switch", isSaveToLocal() ? "on" : "off");
                break;
            case R.id.terms_of_service_text:
                FragmentRouter.getInstance().showSettingWeb("http://www.app-pages.example/page/service.html",R.string.TERMS_OF_POLICY);
                break;
            case R.id.privacy_policy_text:
                FragmentRouter.getInstance().showSettingWeb("http://www.app-pages.example/page/policy.html",R.string.PRIVACY_OF_POLICY);
                break;
        }
    }

    /**
     * Package-private so the long-click listener can call it; builds one text of labelled values
     * and makes configText visible.
     */
    final void showDebugInfo() {

        StringBuilder config = new StringBuilder();
        config.append("Zenlabex 1.0.3");
        config.append(" Build");
        config.append("版本:");
        config.append(ServerConfig.timeoutMs);
        config.append(" DEBUG_MODE:");
        config.append(false);
        config.append(" PLATFORM(TEST):");
        config.append(false);
        config.append("\n PLATFORM(DEBUG):");
        config.append(false);
        config.append(" PLATFORM(VERSION):");
        config.append("v3");
        config.append(" SCHEDULER_DEBUG:");
        config.append(false);
        config.append("\n Flavor: googleplay");
        config.append(" UMengChannel: ");
        config.append(AppConfig.nullLabel);
        config.append(" DeviceID: ");
        config.append(CommonUtil.getDeviceId());
        config.append(" isCnSrv: ");
        config.append(ServerConfig.isNetworkAllowed());
        config.append(" isUploadSrv: ");
        config.append(ServerConfig.getCarrierType());
        config.append(" MCC");
        config.append(AppContextProvider.getSimOperator(BaseApplication.getAppContext()));
        configText.setVisibility(View.VISIBLE);
        configText.setText(config.toString());
    }

    /**
     * Keeps the field and the switch drawable in step: true shows switch_on, false shows
     * switch_off.
     */
    public void setSaveToLocal(boolean saveToLocal) {
        this.saveToLocal = saveToLocal;
        if (saveToLocal) {
            switchImage.setImageResource(R.drawable.switch_on);
        } else {
            switchImage.setImageResource(R.drawable.switch_off);
        }
    }

    public boolean isSaveToLocal() {
        return saveToLocal;
    }

    public void toggleSaveToLocal() {
        setSaveToLocal(!this.saveToLocal);
    }

    public void refreshWatermark() {
        // Falls back to WatermarkSetting's blackStyle when nothing is stored.
        String styleName = CoreComponent.getString("water_style_black", WatermarkSetting.getInstance().blackStyle);
        // "no_watermark" hides the image and shows the text instead; any other name is looked up
        // as a drawable of the same name.
        if (!styleName.equals("no_watermark")) {
            noWatermarkText.setVisibility(View.GONE);
            watermarkImage.setVisibility(View.VISIBLE);
            int styleRes = ResourceUtil.getDrawableId(FragmentRouter.getActivity(), styleName);
            watermarkImage.setImageResource(styleRes);
        } else {
            watermarkImage.setVisibility(View.GONE);
            noWatermarkText.setVisibility(View.VISIBLE);
        }
    }
}
