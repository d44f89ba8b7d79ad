/*
 * Keeps the edit screen's shared state in one eagerly built singleton: up to three chosen sticker
 * items, group ids for the first two, level and opacity settings, and a map from filter code to
 * its sticker suits. A static mode flag lives apart from the instance and picks the analytics code
 * that logStickerEvent sends. Suits are read through getSuitsForFilter, which answers from the map
 * and on a miss calls loadFilterSuits, which asks TieDataStore and writes the result back into the
 * map.
 */
package zenlabex.vilo.im.logic.edit;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.view.View;

import caldaren.vilo.im.tietiedatamodule.TieDataStore;
import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;
import caldaren.vilo.im.util.CommonUtil;
import zenlabex.vilo.im.statistics.yoyo.YoYoAgent;
import re.vilo.framework.log.Logger2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Holds the edit screen state: selected stickers, cached filter suits and level settings.
 */
public class EditLiveLogic {

    public static boolean enabled;

    /**
     * Built when the class loads, so getInstance never returns null and all callers share the same
     * fields.
     */
    private static EditLiveLogic instance = new EditLiveLogic();

    private Bitmap bitmap;
    private TieTieItem2 selectedItem;
    private TieTieItem2 firstItem = null;
    /**
     * Stays -1 until setFirstItem gets an item that CommonUtil.isValid accepts; secondGroupId
     * behaves the same way with setSecondItem.
     */
    private int firstGroupId = -1;
    private TieTieItem2 secondItem = null;
    private int secondGroupId = -1;
    private TieTieItem2 thirdItem = null;
    private int opacity;
    private String name;
    private int position;
    private int skinLevel;
    private Map<Integer, Vector<TieTieItem2>> suitsByFilter;
    private boolean filterSwapPending = false;
    private int beautyLevel;
    private boolean pending;
    private String keyword;
    /**
     * 0 is the normal mode and 1 is edit mode; because it is static, it is shared by every caller
     * and is read by the static logStickerEvent.
     */
    private static int mode = 0;

    public static void resetMode() {
        mode = 0;
    }

    public static void enterEditMode() {
        mode = 1;
    }

    public static boolean isEditMode() {
        return mode == 1;
    }

    private EditLiveLogic() {
        this.beautyLevel = 50;
        this.skinLevel = 50;
        this.opacity = 80;
        suitsByFilter = new HashMap<>();
    }

    public static EditLiveLogic getInstance() {
        return instance;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFilterSwapPending(boolean pending) {
        this.filterSwapPending = pending;
    }

    public void setSelectedItem(TieTieItem2 item) {
        this.selectedItem = item;
    }

    public TieTieItem2 getSelectedItem() {
        return this.selectedItem;
    }

    /**
     * The item is stored even when invalid, but the group id changes only for a valid item, so an
     * invalid one leaves the previous id in place; make forces the id to 1 instead of the item's
     * own group.
     */
    public void setFirstItem(TieTieItem2 item, boolean make) {
        this.firstItem = item;
        if (!CommonUtil.isValid(item)) {
            return;
        }

        if (make) {
            this.firstGroupId = 1;
        } else {
            this.firstGroupId = item.getGroupID();
        }
    }

    public TieTieItem2 getFirstItem() {
        return this.firstItem;
    }

    public void setSecondItem(TieTieItem2 item, boolean make) {
        this.secondItem = item;
        if (!CommonUtil.isValid(item)) {
            return;
        }

        if (make) {
            secondGroupId = 1;
        } else {
            secondGroupId = item.getGroup_id();
        }
    }

    public TieTieItem2 getSecondItem() {
        return this.secondItem;
    }

    public int getSecondGroupId() {
        return this.secondGroupId;
    }

    public void setThirdItem(TieTieItem2 item) {
        this.thirdItem = item;
    }

    public TieTieItem2 getThirdItem() {
        return this.thirdItem;
    }

    /**
     * Builds a flag and a digit for beauty, then the same for skin. A level of 100 gives flag 1
     * and digit 0, and any other level gives flag 0 and the level divided by 10. Beauty 50 and
     * skin 100 give 0510, and the defaults of 50 and 50 give 0505. The four-character shape holds
     * for levels 0 to 100; a level of 150 would add a digit.
     */
    public String encodeLevels() {
        int beauty = this.beautyLevel;
        int beautyFlag = 0;
        if (beauty == 100) {
            beautyFlag = 1;
            beauty = 0;
        } else {
            beauty /= 10;
        }

        int skinFlag = 0;
        int skin = this.skinLevel;
        if (skin == 100) {
            skinFlag = 1;
            skin = 0;
        } else {
            skin /= 10;
        }

        // The leading empty string makes every following + a string concatenation; without it,
        // beautyFlag and beauty would first be added as ints.
        return beautyFlag + "" + beauty + skinFlag + skin;
    }

    public void prepare() {

    }

    public void release() {

    }

    public void destroy() {

    }

    public int getPosition() {
        return position;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setOpacity(int opacity) {
        this.opacity = opacity;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setBeautyLevel(int beautyLevel) {
        this.beautyLevel = beautyLevel;
    }

    public void setSkinLevel(int skinLevel) {
        this.skinLevel = skinLevel;
    }

    /**
     * Clears only the keyword and opacity; the items, levels, suit cache and mode keep their
     * values.
     */
    public void reset() {
        this.keyword = null;
        this.opacity = 80;
    }

    public void putSuits(int key, Vector value) {
        if (suitsByFilter.containsKey(key)) {
            suitsByFilter.remove(key);
        }

        suitsByFilter.put(key, value);
    }

    /**
     * A stored vector is returned as is, even when flag differs from the call that loaded it. On a
     * miss it loads with count -1, which also caches the result. A null result is stored but reads
     * back as null, so the next call loads again.
     */
    public Vector<TieTieItem2> getSuitsForFilter(int code, boolean flag) {
        Logger2.debug("EditLiveLogic", "getFilterSuits:filter_id:" + code + ":fromDB:" + flag);
        Vector vector = suitsByFilter.get(code);
        if (vector == null) {
            vector = loadFilterSuits(code, flag, -1);
        }

        Logger2.debug("EditLiveLogic", "getFilterSuits:result:" + vector);
        return vector;
    }

    /**
     * @param code  filter id
     * @param flag  whether the suits are read from the database
     */
    public Vector<TieTieItem2> loadFilterSuits(int code, boolean flag, int count) {
        Vector vector = TieDataStore.getInstance().getSuitsByFilter(code, flag, count);
        putSuits(code, vector);
        return vector;
    }

    /**
     * Returns true at the first item whose status array contains 17, and false for an empty vector
     * or when no item matches. Arrays.binarySearch is reliable only on an ascending array, so the
     * array from GetIntArray must be sorted.
     */
    public boolean hasStatus17(Vector<TieTieItem2> items) {
        boolean status = false;
        for (TieTieItem2 item : items) {
            if (TieTieItem2.GetIntArray(item.getItem_status()) != null) {
                if (Arrays.binarySearch(TieTieItem2.GetIntArray(
                        item.getItem_status()), 17) >= 0) {
                    status = true;
                    break;
                }
            }
        }
        return status;
    }

    /**
     * Runs from 75 down to 0 over 400 ms; RotateUpdateListener sets the view's rotation to minus
     * each value, and the caller's listener receives the start and end callbacks.
     */
    public void animateRotation(View view, SimpleAnimatorListener listener) {
        ValueAnimator animator = ValueAnimator.ofFloat(75f, 0f);
        animator.setDuration(400L);
        animator.addUpdateListener(new RotateUpdateListener(this, view));
        animator.addListener(listener);
        animator.start();
    }

    /**
     * Picks event code 21516 in edit mode and 21517 otherwise, and sends the item's id and group
     * as strings; item must not be null.
     */
    public static void logStickerEvent(TieTieItem2 item) {
        if (isEditMode()) {
            YoYoAgent.sendEventWithPairs(21516, "stickerid", "" + item.getItem_id(),
                    "group", "" + item.getGroup_id());
        } else {
            YoYoAgent.sendEventWithPairs(21517, "stickerid", "" + item.getItem_id(),
                    "group", "" + item.getGroup_id());
        }
    }
}
