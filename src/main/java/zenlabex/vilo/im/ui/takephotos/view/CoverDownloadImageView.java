/*
 * Shows a download overlay for a TieTieItem2. updateProgress maps the item's status and fractional
 * progress onto a StickerDownLoadIcon and hides or shows both the icon and this view.
 * onDownloadFailed shows them again after an error. Both methods do nothing when
 * CommonUtil.isValid rejects their arguments.
 */
package zenlabex.vilo.im.ui.takephotos.view;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import cartooncam.vilo.im.R;

import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;
import caldaren.vilo.im.tietiedatamodule.db.bean.TietieItemStatus;
import caldaren.vilo.im.tietiedatamodule.download.TieException;
import caldaren.vilo.im.util.CommonUtil;

import zenlabex.vilo.im.ui.edit.view.customView.StickerDownLoadIcon;

/**
 * Describe: 下载ImageView
 */
public class CoverDownloadImageView extends FrameLayout {

    /**
     * 下载图标
     */
    private StickerDownLoadIcon downloadIcon;

    public CoverDownloadImageView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public CoverDownloadImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CoverDownloadImageView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 初始化View
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_cover_download, this);
        downloadIcon = (StickerDownLoadIcon) findViewById(R.id.download_icon);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }


    /**
     * 更新下载状态
     */
    public void updateProgress(TieTieItem2 musicItem, float progress) {
        if (CommonUtil.isValid(musicItem)) {
            TietieItemStatus itemStatus = musicItem.getTietieItemStatus();
            if (CommonUtil.isValid(itemStatus)) {
                // Status 1 hides the icon and the overlay, status 2 shows them at progress 0 and
                // status 3 shows live progress; any other value leaves the view as it is.
                switch (itemStatus.mDownStatus) {
                    case 1:
                        downloadIcon.setVisibility(View.GONE);
                        setVisibility(View.GONE);
                        break;

                    case 2:
                        // Visibility is switched only from GONE, so an INVISIBLE overlay stays
                        // invisible.
                        if (getVisibility() == View.GONE) {
                            setVisibility(View.VISIBLE);
                        }
                        if (downloadIcon.getVisibility() == View.GONE) {
                            downloadIcon.setVisibility(View.VISIBLE);
                        }
                        downloadIcon.setProgress(0);
                        break;

                    case 3:
                        if (getVisibility() == View.GONE) {
                            setVisibility(View.VISIBLE);
                        }
                        if (downloadIcon.getVisibility() == View.GONE) {
                            downloadIcon.setVisibility(View.VISIBLE);
                        }
                        // Fractions above 1 are ignored, so the icon keeps the last value it
                        // showed.
                        if (itemStatus.mDownloadProgress <= 1) {
                            // Fractions below 0.2 display as 20, e.g. 0.05 shows 20 while 0.5
                            // shows 50.
                            if (itemStatus.mDownloadProgress < 0.2f) {
                                downloadIcon.setProgress(20);
                            } else {
                                downloadIcon.setProgress((int) (itemStatus.mDownloadProgress * 100));
                            }
                        }
                        break;

                    default:
                        break;
                }
            }
        }
    }

    public void onDownloadFailed(TieTieItem2 item,TieException e) {
        //改变下载状态
        if (CommonUtil.isValid(e) && CommonUtil.isValid(item)) {
            // Any error code except 7 resets the icon to 0, and code 7 keeps its last progress; in
            // both cases the icon and the overlay are then shown.
            if (e.getCode() != 7) {
                downloadIcon.setProgress(0);
            }
            downloadIcon.setVisibility(View.VISIBLE);
            setVisibility(View.VISIBLE);
        }
    }

}
