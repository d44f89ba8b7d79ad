/*
 * Runs the edit screen's bottom tab bar, a RadioGroup of five tabs whose check changes become
 * EventBus events such as EditBottomTypeEvent and EditToggleEvent for the rest of the editor.
 * Presses that CommonUtil.isClickAllowed1s rejects are swallowed in onTouch before the radio can
 * check. While attached, the bar also listens on the bus: it switches to the filter tab on
 * EditBottomTypeSetEvent and routes LocalMusicItem requests either to the local-music picker from
 * FragmentRouter or back onto the bus with localMusicPath. selectTab and clearTabSelection drive
 * the group from code, and the resulting changes go through the same onCheckedChanged path as a
 * tap.
 */
package zenlabex.vilo.im.ui.edit.view.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import cartooncam.vilo.im.R;

import caldaren.vilo.im.editmodule.config.StickerOption;
import caldaren.vilo.im.util.CommonUtil;

import zenlabex.vilo.im.android.FragmentRouter;
import zenlabex.vilo.im.logic.edit.EditLiveLogic;
import zenlabex.vilo.im.statistics.yoyo.YoYoAgent;
import zenlabex.vilo.im.ui.edit.dialog.EditGuideDialog;
import zenlabex.vilo.im.ui.edit.event.EditBottomTypeEvent;
import zenlabex.vilo.im.ui.edit.event.EditBottomTypeSetEvent;
import zenlabex.vilo.im.ui.edit.event.EditDataEvent;
import zenlabex.vilo.im.ui.edit.event.EditFlagEvent;
import zenlabex.vilo.im.ui.edit.event.EditSizeEvent;
import zenlabex.vilo.im.ui.edit.event.EditToggleEvent;
import zenlabex.vilo.im.ui.edit.prefs.EditPrefs;
import zenlabex.vilo.im.ui.edit.view.customView.RadioButtonCenter;
import zenlabex.vilo.im.ui.localmusic.model.LocalMusicItem;

import re.vilo.framework.event.EventBus;
import re.vilo.framework.log.Logger2;

public class EditTabBarLayout extends RelativeLayout implements View.OnTouchListener,
        CompoundButton.OnCheckedChangeListener {

    private RadioGroup navigationGroup;
    private RadioButtonCenter filterRadio;
    private RadioButtonCenter stickerRadio;
    private RadioButtonCenter wordCardRadio;
    private RadioButtonCenter musicRadio;
    private RadioButtonCenter beautyRadio;

    /**
     * Path given to the picker as the current choice; when it is valid, a type 1 LocalMusicItem
     * request reposts it instead of opening the picker.
     */
    String localMusicPath;

    public EditTabBarLayout(Context context) {
        this(context, null);
    }

    public EditTabBarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditTabBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Every tab except filter posts EditToggleEvent with the inverse of its new state, for
        // example false when sticker becomes checked and true when it is unchecked.
        if (buttonView.getId() != R.id.filter_radio) {
            EventBus.post(new EditToggleEvent(!isChecked));
        }
        EditBottomTypeEvent event = new EditBottomTypeEvent();
        switch (buttonView.getId()) {
            case R.id.filter_radio:
                if (isChecked) {
                    event.type = EDIT_BOTTOM_TYPE.FILTER;
                    EventBus.post(event);
                }
                break;
            case R.id.sticker_radio:
                if (isChecked) {
                    // The sticker tip preference is switched off once the tab has been opened.
                    EditPrefs.putBoolean("edit_sticker_tip", false);
                    YoYoAgent.sendEventWithPairs(21407,
                            "form", EditLiveLogic.isEditMode() ? "p" : "v");
                    event.type = EDIT_BOTTOM_TYPE.STICKER;
                    EventBus.post(event);

                    // The first-use guide appears only outside edit mode while the
                    // edit_first_enter_sticker preference is true, which is also its default;
                    // setCancelable(false) keeps it from being dismissed by cancelling.
                    if (!EditLiveLogic.isEditMode() && EditPrefs.getBoolean("edit_first_enter_sticker", true)) {
                        EditGuideDialog dialog = new EditGuideDialog(getContext(), R.style.MyDialog);
                        dialog.setListener(new FirstEnterStickerDialogListener(EditTabBarLayout.this));
                        dialog.showTip(1);
                        dialog.setCancelable(false);
                    }
                }
                break;
            case R.id.word_card_radio:
                if (isChecked) {
                    YoYoAgent.sendEventWithPairs(21408,
                            "form", EditLiveLogic.isEditMode() ? "p" : "v");
                    event.type = EDIT_BOTTOM_TYPE.WORD_CARD;
                    EventBus.post(event);
                }
                break;
            case R.id.music_radio:
                if (isChecked) {
                    YoYoAgent.sendEvent(21409);
                    event.type = EDIT_BOTTOM_TYPE.MUSIC;
                    EventBus.post(event);
                    EventBus.post(new EditFlagEvent(false));
                    // EditDataEvent 3 with flag false here pairs with the flag-true EditDataEvent
                    // 3 posted for a type 3 LocalMusicItem, which carries the track title as its
                    // label.
                    EditDataEvent opEvent = new EditDataEvent(3);
                    opEvent.flag = false;
                    EventBus.post(opEvent);
                    if (!CommonUtil.isSilentMode()) {
                        EventBus.post(new StickerOption(getContext().getString(R.string.Silent_mode), true));
                    }
                }
                break;
            case R.id.beauty_radio:
                if (isChecked) {
                    EventBus.post(new EditSizeEvent(true));
                    // Beauty acts as a one-shot button: unchecking itself re-enters this method
                    // with isChecked false, and that pass posts only EditToggleEvent(true).
                    buttonView.setChecked(false);
                    YoYoAgent.sendEvent(21812);
                }
                break;
        }
    }

    /**
     * The bar receives its bus events (EditBottomTypeSetEvent, LocalMusicItem) only while attached.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregisters before calling super, the reverse of the attach order.
        EventBus.unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * Only FILTER is handled; checking the filter radio runs onCheckedChanged, which posts the
     * FILTER EditBottomTypeEvent. EditTimelineLayout's filter button sends this event.
     */
    public void onEventMainThread(EditBottomTypeSetEvent event) {
        switch (event.type) {
            case FILTER:
                this.selectTab(EDIT_BOTTOM_TYPE.FILTER);
                break;
        }
    }

    /**
     * Type 1 comes from the music list header: with no valid localMusicPath the picker opens,
     * otherwise the path is reposted as type 2 together with EditFlagEvent(false). Type 4 always
     * opens the picker, and type 3 posts EditDataEvent 3 flagged true with the title as label.
     * Other types, including the type 2 reposted here, match no case, so the repost does not loop.
     */
    public void onEventMainThread(LocalMusicItem item) {
        switch (item.type) {
            case 1:
                if (!CommonUtil.isValid(localMusicPath)) {
                    loadLocalMusic();
                } else {
                    LocalMusicItem selectedMusic = new LocalMusicItem(2);
                    selectedMusic.setPath(localMusicPath);
                    EventBus.post(selectedMusic);
                    EventBus.post(new EditFlagEvent(false));
                }
                break;
            case 4:
                loadLocalMusic();
                break;
            case 3:
                EditDataEvent opEvent = new EditDataEvent(3);
                opEvent.label = item.title;
                opEvent.flag = true;
                EventBus.post(opEvent);
                break;
        }
    }

    /**
     * The picker receives the current path and reports back through a LocalMusicSelectListener
     * that is handed this bar.
     */
    private void loadLocalMusic() {
        FragmentRouter.getInstance().showLocalMusicSelect(localMusicPath,
                new LocalMusicSelectListener(this));
    }

    /**
     * Maps the checked radio id to a tab type; with nothing checked, the id matches no case and
     * N_PA is returned. LOCAL_MUSIC is never returned.
     */
    public EDIT_BOTTOM_TYPE getCurrentType() {
        EDIT_BOTTOM_TYPE editBottomType = EDIT_BOTTOM_TYPE.N_PA;
        switch (navigationGroup.getCheckedRadioButtonId()) {
            case R.id.filter_radio:
                editBottomType = EDIT_BOTTOM_TYPE.FILTER;
                break;
            case R.id.sticker_radio:
                editBottomType = EDIT_BOTTOM_TYPE.STICKER;
                break;
            case R.id.word_card_radio:
                editBottomType = EDIT_BOTTOM_TYPE.WORD_CARD;
                break;
            case R.id.music_radio:
                editBottomType = EDIT_BOTTOM_TYPE.MUSIC;
                break;
            case R.id.beauty_radio:
                editBottomType = EDIT_BOTTOM_TYPE.BEAUTY;
                break;
        }
        return editBottomType;
    }

    /**
     * clearCheck unchecks the current tab, which fires onCheckedChanged with false and, for any
     * tab but filter, posts EditToggleEvent(true); the guard skips this when nothing is checked.
     */
    public void clearTabSelection() {
        if (getCurrentType() != EDIT_BOTTOM_TYPE.N_PA) {
            Logger2.debug("EditBottomLayout", "clearCheck");
            navigationGroup.clearCheck();
        }
    }

    private void initView() {
        Logger2.debug("EditBottomLayout", "initView");
        inflate(getContext(), R.layout.layout_edit_bottom, this);
        navigationGroup = (RadioGroup) findViewById(R.id.navigation_group);
        filterRadio = (RadioButtonCenter) findViewById(R.id.filter_radio);
        filterRadio.setOnCheckedChangeListener(this);
        filterRadio.setOnTouchListener(this);
        wordCardRadio = (RadioButtonCenter) findViewById(R.id.word_card_radio);
        wordCardRadio.setOnCheckedChangeListener(this);
        wordCardRadio.setOnTouchListener(this);
        stickerRadio = (RadioButtonCenter) findViewById(R.id.sticker_radio);
        stickerRadio.setOnCheckedChangeListener(this);
        stickerRadio.setOnTouchListener(this);
        musicRadio = (RadioButtonCenter) findViewById(R.id.music_radio);
        musicRadio.setOnCheckedChangeListener(this);
        musicRadio.setOnTouchListener(this);
        beautyRadio = (RadioButtonCenter) findViewById(R.id.beauty_radio);
        beautyRadio.setOnCheckedChangeListener(this);
        beautyRadio.setOnTouchListener(this);
        // In edit mode the music tab is hidden, so only four tabs can be chosen.
        if (EditLiveLogic.isEditMode()) {
            musicRadio.setVisibility(View.GONE);
        }
    }

    /**
     * BEAUTY and LOCAL_MUSIC have no case, so passing them leaves the group unchanged; the other
     * cases check a radio, which runs onCheckedChanged as a tap would.
     */
    public void selectTab(EDIT_BOTTOM_TYPE type) {
        switch (type) {
            case N_PA:
                clearTabSelection();
                break;
            case FILTER:
                navigationGroup.check(R.id.filter_radio);
                break;
            case STICKER:
                navigationGroup.check(R.id.sticker_radio);
                break;
            case WORD_CARD:
                navigationGroup.check(R.id.word_card_radio);
                break;
            case MUSIC:
                navigationGroup.check(R.id.music_radio);
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean noResponse = false;

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (!CommonUtil.isClickAllowed1s()) {
                noResponse = true;
                Logger2.info("EditBottomLayout", "no response onchecked to show tabView");
            }
        }

        return noResponse;
    }

    /**
     * N_PA is the value getCurrentType returns when no tab is checked, and selectTab treats it as
     * a request to clear the selection.
     */
    public enum EDIT_BOTTOM_TYPE {
        N_PA,
        FILTER,
        WORD_CARD,
        STICKER,
        MUSIC,
        LOCAL_MUSIC,
        BEAUTY,;
    }
}
