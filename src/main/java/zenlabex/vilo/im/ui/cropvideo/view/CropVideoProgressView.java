/*
 * A crop timeline that shows a horizontal strip of video thumbnails with two crop handles, shaded
 * covers outside the crop, start and end time labels and a play cursor. Times are in milliseconds,
 * and totalThumbWidth pixels stand for the full duration. cropStart is the handle's start time,
 * cropEnd is the crop length, and playPosition adds the scrolled time to cropStart. initialize
 * must run after inflation and before the other methods, since it finds the child views and
 * installs the handle, scroll and touch listeners. Those listeners write back into the
 * package-private fields.
 */
package zenlabex.vilo.im.ui.cropvideo.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cartooncam.vilo.im.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import caldaren.vilo.im.util.CommonUtil;
import zenlabex.vilo.im.ui.cropvideo.thumb.ThumbAdapter;
import re.vilo.framework.utils.DensityUtils;
import re.vilo.framework.utils.thread.BackgroundExecutor;

public class CropVideoProgressView
extends RelativeLayout {
    private static final String TAG = CropVideoProgressView.class.getSimpleName();
    private Context context;
    RecyclerView thumbList;
    private ImageView cursorLine;
    private ImageView leftCover;
    private ImageView rightCover;
    private ImageView cropLeftButton;
    private ImageView cropRightButton;
    TextView startTime;
    TextView endTime;
    private View thumbProgressLayout;
    ThumbAdapter thumbAdapter;
    private int totalWidth;
    /**
     * The pixel span that represents the whole duration, equal to thumbWidth * thumbCount.
     */
    float totalThumbWidth;
    private int thumbWidth;
    private int thumbCount;
    float minCrop;
    float maxCrop;
    float duration;
    private int leftPadding;
    private int rightPadding;
    /**
     * Horizontal scroll of the thumbnail list in pixels, added up from onScrolled deltas.
     */
    float scrollOffset = 0.0f;
    float cropStart;
    /**
     * Crop length, not end time: it is passed as the length argument of updateCropLayout.
     */
    float cropEnd;
    float playPosition = 0.0f;
    /**
     * Width of the trailing padding item in the list. It is kept at 1 or more.
     */
    private int remainingWidth = 1;
    CropProgressListener listener;
    boolean hintShown = false;
    GestureDetector gestureDetector;
    private GestureDetector.SimpleOnGestureListener gestureListener = new ThumbGestureListener(this);

    public CropVideoProgressView(Context context) {
        super(context);
        this.context = context;
    }

    public CropVideoProgressView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
    }

    public CropVideoProgressView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.context = context;
    }

    public void setListener(CropProgressListener cropProgressListener) {
        this.listener = cropProgressListener;
    }

    public void reset() {
    }

    /**
     * Resets the crop to begin at 0 with length min(maxCrop, duration). Example: duration 30000
     * and maxCrop 15000 give cropEnd 15000.
     */
    public void setMaxEnd(float maxCrop) {
        this.maxCrop = maxCrop;
        if (this.maxCrop < this.duration) {
            this.cropEnd = this.maxCrop;
        } else {
            this.cropEnd = this.duration;
        }
        this.scrollOffset = 0.0f;
        this.playPosition = 0.0f;
        this.cropStart = 0.0f;
        // playPosition was just zeroed, so the cursor is placed at the left edge of the crop.
        this.updateCursor(0.0f);
        this.updateCropLayout(0.0f, this.cropEnd);
        BackgroundExecutor.execute(new ScrollResetTask(this));
    }

    /**
     * duration and thumbCount must be non-zero, because updateCropLayout divides by both.
     */
    public void initialize(float minCrop, float duration, int thumbCount, int thumbWidth, int leftPadding, int rightPadding) {
        this.totalWidth = DensityUtils.getScreenWidth();
        this.totalThumbWidth = thumbWidth * thumbCount;
        this.minCrop = minCrop;
        this.duration = duration;
        this.thumbWidth = thumbWidth;
        this.thumbCount = thumbCount;
        this.leftPadding = leftPadding;
        this.rightPadding = rightPadding;
        this.thumbList = (RecyclerView)this.findViewById(R.id.thumb_layout);
        this.cursorLine = (ImageView)this.findViewById(R.id.cursor_line);
        this.leftCover = (ImageView)this.findViewById(R.id.left_cover);
        this.cropLeftButton = (ImageView)this.findViewById(R.id.crop_left_button);
        this.rightCover = (ImageView)this.findViewById(R.id.right_cover);
        this.cropRightButton = (ImageView)this.findViewById(R.id.crop_right_button);
        this.startTime = (TextView)this.findViewById(R.id.start_time);
        this.endTime = (TextView)this.findViewById(R.id.end_time);
        this.thumbProgressLayout = this.findViewById(R.id.thumb_progress_layout);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.thumbProgressLayout.getLayoutParams();
        // The strip is made as tall as one thumbnail is wide.
        layoutParams.height = this.thumbWidth;
        this.thumbProgressLayout.setLayoutParams(layoutParams);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.thumbList.setLayoutManager(linearLayoutManager);
        this.thumbAdapter = new ThumbAdapter();
        this.thumbAdapter.setData(null, null);
        this.thumbList.setAdapter(this.thumbAdapter);
        this.updateCursor(0.0f);
        this.cropEnd = duration;
        this.updateCropLayout(0.0f, duration);
        // The listener is notified only if setListener was called before initialize.
        if (this.listener != null) {
            this.listener.onDragFinished();
        }
        this.cropLeftButton.setOnTouchListener(new CropLeftTouchListener(this));
        this.cropRightButton.setOnTouchListener(new CropRightTouchListener(this));
        this.thumbList.addOnScrollListener(new ProgressScrollListener(this));
        this.gestureDetector = new GestureDetector(this.context, this.gestureListener);
        this.thumbList.setOnTouchListener(new ThumbTouchListener(this));
    }

    /**
     * Clamps the length to [minCrop, duration] and the start to [0, min(duration, maxCrop)], then
     * trims the length so start + length does not pass maxCrop. After that it places the handles,
     * covers and labels, caps the scroll, and reports the crop through onCropChanged.
     */
    void updateCropLayout(float start, float length) {
        if (length < this.minCrop) {
            length = this.minCrop;
        }
        if (length > this.duration) {
            length = this.duration;
        }
        if (start < 0.0f) {
            start = 0.0f;
        }
        if (start > this.duration) {
            start = this.duration;
        }
        if (start > this.maxCrop) {
            start = this.maxCrop;
        }
        if (start + length > this.maxCrop) {
            length = this.maxCrop - start;
        }
        // Example: totalThumbWidth 1000, duration 10000, start 2000 and leftPadding 40 give
        // startOffset 200 and leftEdge 240. The handle sits 11dp left of that edge.
        float startOffset = this.totalThumbWidth * start / this.duration;
        float leftEdge = (float)this.leftPadding + startOffset;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.cropLeftButton.getLayoutParams();
        layoutParams.leftMargin = (int)(leftEdge - DensityUtils.dpToPx(11.0f));
        this.cropLeftButton.setLayoutParams(layoutParams);
        layoutParams = (RelativeLayout.LayoutParams)this.leftCover.getLayoutParams();
        layoutParams.width = (int)leftEdge;
        this.leftCover.setLayoutParams(layoutParams);
        int startTimeLeft = (int)leftEdge;
        // Continuing the example with length 5000: rightEdge = 1000*7000/10000 + 40 = 740.
        float rightEdge = this.totalThumbWidth * (length + start) / this.duration + (float)this.leftPadding;
        layoutParams = (RelativeLayout.LayoutParams)this.cropRightButton.getLayoutParams();
        layoutParams.leftMargin = (int)(rightEdge - DensityUtils.dpToPx(11.0f));
        this.cropRightButton.setLayoutParams(layoutParams);
        float rightCoverWidth = (float)this.totalWidth - rightEdge;
        layoutParams = (RelativeLayout.LayoutParams)this.rightCover.getLayoutParams();
        layoutParams.width = (int)rightCoverWidth;
        this.rightCover.setLayoutParams(layoutParams);
        int labelWidth = DensityUtils.dpToPx(23.0f);
        // The label gap is the width per thumbnail minus one label. If that is less than a label,
        // it becomes a label plus 5dp. Example: a 1080 px screen, 40 px paddings, 10 thumbnails
        // and labelWidth 69 give 31, which is replaced by 84 when 5dp is 15 px.
        int minGap = (this.totalWidth - this.leftPadding - this.rightPadding) / this.thumbCount - labelWidth;
        if (minGap < labelWidth) {
            minGap = DensityUtils.dpToPx(5.0f) + labelWidth;
        }
        int endTimeLeft = (int)(rightEdge - labelWidth);
        // Keeps the two time labels apart and inside the screen.
        if (endTimeLeft < startTimeLeft + minGap) {
            // Moves the pair apart around their old midpoint. Example: start 300, end 320 and
            // minGap 84 give start (320+216)/2 = 268 and end 352, with midpoint 310 as before.
            startTimeLeft = (endTimeLeft + (startTimeLeft - minGap)) / 2;
            endTimeLeft = startTimeLeft + minGap;
            if (startTimeLeft < 0) {
                startTimeLeft = 0;
                endTimeLeft = 0 + minGap;
            }
            if (endTimeLeft + labelWidth > this.totalWidth) {
                endTimeLeft = this.totalWidth - labelWidth;
                startTimeLeft = endTimeLeft - minGap;
            }
        }
        layoutParams = (RelativeLayout.LayoutParams)this.startTime.getLayoutParams();
        layoutParams.leftMargin = startTimeLeft;
        this.startTime.setLayoutParams(layoutParams);
        layoutParams = (RelativeLayout.LayoutParams)this.endTime.getLayoutParams();
        layoutParams.leftMargin = endTimeLeft;
        this.endTime.setLayoutParams(layoutParams);
        // Farthest the thumbnails may be scrolled with the current crop range.
        float maxScroll = (this.duration - length - start) * this.totalThumbWidth / this.duration + this.totalThumbWidth * this.maxCrop / this.duration - this.totalThumbWidth;
        if (this.scrollOffset > maxScroll) {
            this.scrollOffset = maxScroll;
        }
        // Turns the scrolled pixels back into time and adds the handle's start time.
        this.playPosition = this.scrollOffset * this.duration / this.totalThumbWidth + start;
        this.startTime.setText(formatTime((int)this.playPosition));
        this.endTime.setText(formatTime((int)(this.playPosition + length)));
        // The last list item is resized to the right cover's width, so the thumbnails can scroll
        // fully past the right handle.
        this.remainingWidth = (int)rightCoverWidth;
        if (this.remainingWidth <= 0) {
            this.remainingWidth = 1;
        }
        this.thumbAdapter.setLastWidth(this.remainingWidth);
        this.thumbAdapter.notifyItemChanged(this.thumbAdapter.getItemCount() - 1);
        if (this.listener != null) {
            this.listener.onCropChanged(this.playPosition, length);
        }
    }

    public void setThumbnails(ArrayList<String> list) {
        ArrayList<String> pathList = new ArrayList<String>();
        ArrayList<Integer> widthList = new ArrayList<Integer>();
        pathList.addAll(list);
        // Pixel span of maxCrop milliseconds. Thumbnails wholly inside it keep thumbWidth, the one
        // crossing it is cut to the remainder, and later ones are full again. Example: thumbWidth
        // 100 and visibleWidth 450 give 100,100,100,100,50,100,...
        float visibleWidth = this.totalThumbWidth * this.maxCrop / this.duration;
        int offset = 0;
        for (int index = 0; index < pathList.size(); ++index) {
            if ((float)(this.thumbWidth + offset) < visibleWidth) {
                widthList.add(this.thumbWidth);
            } else if ((float)offset < visibleWidth) {
                widthList.add((int)(visibleWidth - (float)offset));
            } else {
                widthList.add(this.thumbWidth);
            }
            offset += this.thumbWidth;
        }
        // Empty first and last entries pad the list by the left padding and the right cover width.
        pathList.add("");
        if (this.remainingWidth <= 0) {
            this.remainingWidth = 1;
        }
        widthList.add(this.remainingWidth);
        // The leading padding item shifts every thumbnail's adapter position by one, which is why
        // setThumbnail adds 1 to its index.
        pathList.add(0, "");
        widthList.add(0, this.leftPadding);
        this.thumbAdapter.setData(pathList, widthList);
        this.thumbAdapter.notifyDataSetChanged();
    }

    public void setThumbnail(int index, String path) {
        this.thumbAdapter.updatePath(index + 1, path);
        this.scheduleHint();
    }

    /**
     * hintShown lets HintTask be posted at most once per view, 1000 ms later, the first time
     * CommonUtil.isValid accepts the adapter's failed positions.
     */
    private void scheduleHint() {
        if (CommonUtil.isValid(this.thumbAdapter.getFailedPositions()) && !this.hintShown) {
            this.hintShown = true;
            BackgroundExecutor.executeDelayed(new HintTask(this), 1000L);
        }
    }

    /**
     * Positions before playPosition are raised to it. Example: playPosition 3000, cropStart 1000
     * and position 4000 give (2000 ms)*W/duration = 200 px at 10 ms per pixel, plus leftPadding.
     */
    public void updateCursor(float position) {
        if (position < this.playPosition) {
            position = this.playPosition;
        }
        int offset = (int)((position - this.playPosition + this.cropStart) * this.totalThumbWidth / this.duration);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.cursorLine.getLayoutParams();
        layoutParams.leftMargin = offset + this.leftPadding;
        this.cursorLine.setLayoutParams(layoutParams);
    }

    public void setCursorVisible(boolean visible) {
        this.cursorLine.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * UTC keeps the local zone offset out of the result. Pattern m is minute-in-hour, so 3725000
     * ms formats as "2:05".
     */
    static String formatTime(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("m:ss");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }
}
