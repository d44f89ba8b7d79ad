/*
 * A music row that shows the group name, a shortened track name, a select icon and a download ring
 * for one TieTieItem2. init looks up a child with id rl_online_music_total_info cast to
 * MusicItemView, so the layout must nest one under that id, and makes this view the click listener
 * for it and for the ring. refresh reads the item's status object: status 1 shows the select icon,
 * status 3 shows download progress, and other values show an empty download ring. Selection then
 * sets the icon and the name colour. Row taps report a downloaded, unselected item through
 * onStickerAction, and ring taps start a download unless one is already running.
 */
package zenlabex.vilo.im.ui.edit.view.customView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cartooncam.vilo.im.R;

import caldaren.vilo.im.tietiedatamodule.TieDataStore;
import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;
import caldaren.vilo.im.tietiedatamodule.db.bean.TietieGroup;
import caldaren.vilo.im.tietiedatamodule.download.TieDownloadManager;

import re.vilo.framework.log.Logger2;
import re.vilo.framework.utils.DensityUtils;

/**
 * Music按钮view
 */

public class MusicItemView extends RelativeLayout implements View.OnClickListener {

    private static final String TAG = MusicItemView.class.getSimpleName();

    private TieTieItem2 item;

    private TextView typeText;
    private TextView nameText;
    private ImageView selectIcon;
    private StickerDownLoadIcon downloadIcon;

    private StickerItemListener listener;

    private int position;
    private boolean selected;

    public MusicItemView(Context context) {
        super(context);
    }

    public MusicItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MusicItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItem(TieTieItem2 item) {
        this.item = item;
    }

    public void setPosition(int position, boolean selected) {
        this.position = position;
        this.selected = selected;
    }

    public void setListener(StickerItemListener listener) {
        this.listener = listener;
    }

    public void init() {
        MusicItemView imageTextLayout = (MusicItemView) findViewById(R.id.rl_online_music_total_info);
        typeText = (TextView) findViewById(R.id.tv_online_music_type);
        nameText = (TextView) findViewById(R.id.tv_online_music_name);
        selectIcon = (ImageView) findViewById(R.id.iv_online_music_select);
        downloadIcon = (StickerDownLoadIcon) findViewById(R.id.online_music_load_progress);
        downloadIcon.setStrokeWidth(DensityUtils.rpxToPx(2));
        downloadIcon.setOnClickListener(this);
        imageTextLayout.setOnClickListener(this);


    }

    /**
     * Skips setVisibility when the view already has the requested state.
     */
    private void setVisibilityIfChanged(View view, int visibility) {
        if (view.getVisibility() == visibility) {
            return;
        } else {
            view.setVisibility(visibility);
        }
    }

    public void refresh() {
        if (null == item) {
            return;
        }
        // The group name comes from the shared TieDataStore by the item's group id. If the group
        // is missing, or the name is null below, the text keeps whatever the row showed before.
        TietieGroup group = TieDataStore.getInstance().getGroup(item.getGroup_id());
        if (group != null) {
            typeText.setText(group.getGroupName());
        }

        if (item.getItemName() != null) {
            // Names longer than 18 characters keep their first 18 plus "...", so a 20-character
            // name is shown as 21 characters.
            if (item.getItemName().length() > 18) {
                nameText.setText(item.getItemName().substring(0, 18) + "...");
            } else {
                nameText.setText(item.getItemName());
            }
        }

        // The item's status object must be non-null here and in onClick.
        if (item.getTietieItemStatus().mDownStatus == 1) {
            setVisibilityIfChanged(selectIcon, View.VISIBLE);
            selectIcon.setImageResource(R.drawable.icon_uncheck_normal);
            setVisibilityIfChanged(downloadIcon, View.GONE);
        } else {
            setVisibilityIfChanged(selectIcon, View.GONE);
            setVisibilityIfChanged(downloadIcon, View.VISIBLE);
            if (item.getTietieItemStatus().mDownStatus == 3) {
                downloadIcon.setImageResource(R.drawable.icon_downloading_normal);
                // The stored progress is scaled by 100 and truncated, so 0.37 becomes 37.
                int progress = (int) (item.getTietieItemStatus().mDownloadProgress * 100);
                downloadIcon.setProgress(progress);
            } else {
                downloadIcon.setImageResource(R.drawable.icon_download_normal);
                downloadIcon.setProgress(0);

            }
        }

        updateSelectState();
    }

    /**
     * Runs at the end of refresh, so for a selected row it replaces the unchecked icon set above.
     * It also runs for rows that are not downloaded, where the icon is hidden.
     */
    private void updateSelectState() {
        if (selected) {
            selectIcon.setImageResource(R.drawable.icon_music_select);
            nameText.setTextColor(Color.parseColor("#FDD133"));
        } else {
            selectIcon.setImageResource(R.drawable.icon_uncheck_normal);
            nameText.setTextColor(Color.BLACK);
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        switch (id) {
            case R.id.rl_online_music_total_info:
                if (null == item) {
                    return;
                }
                // Only a downloaded row whose select icon is visible reacts, and a row that is
                // already selected does not report again. selected itself is not changed here.
                if (item.getTietieItemStatus().mDownStatus == 1 && selectIcon.getVisibility() == View.VISIBLE) {
                    if (null != listener && !selected) {
                        listener.onStickerAction(position, item);
                    }
                }
                break;
            case R.id.online_music_load_progress:
                if (null == item) {
                    return;
                }
                // Switches the ring to the downloading image at once instead of waiting for the
                // next refresh.
                if (item.getTietieItemStatus().mDownStatus != 3) {
                    downloadIcon.setVisibility(View.VISIBLE);
                    selectIcon.setVisibility(View.GONE);
                    downloadIcon.setImageResource(R.drawable.icon_downloading_normal);
                    TieDownloadManager.startDownload(item);
                    Logger2.info("EditMusicTabView", "mTieItem=" + item.getItem_id());
                }
        }

    }
}
