/*
 * Supplies two ViewPager pages, each a freshly built LocalDataView: position 0 shows the video
 * items and any other position shows the photo items. A page is added to the container when
 * created and removed when destroyed, and the view itself serves as the page's key.
 */
package zenlabex.vilo.im.ui.localvideo.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import zenlabex.vilo.im.logic.importVideo.VideoItem;
import zenlabex.vilo.im.ui.localvideo.view.LocalDataView;

/**
 * <p>导入视频ViewPager Adapter</p>
 * 分为两个条目，第一是视频，第二是图片，这个两个条目里面都是一个列表
 * {@link PagerAdapter}
 */
public class LocalPagerAdapter extends PagerAdapter {

    private Context context = null;
    private ArrayList<VideoItem> videoItems;
    private ArrayList<VideoItem> photoItems;
    /**
     * Passed to each new page, which shows its empty-state text only when this is true; it
     * defaults to false.
     */
    boolean showEmptyHint;

    public LocalPagerAdapter(Context context, ArrayList<VideoItem> videoItems, ArrayList<VideoItem> photoItems) {
        this.context = context;
        this.videoItems = videoItems;
        this.photoItems = photoItems;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LocalDataView fluctuationDataView = new LocalDataView(context);
        if (position==0){
            fluctuationDataView.showItems(videoItems,position,showEmptyHint);
        }else {
            fluctuationDataView.showItems(photoItems,position,showEmptyHint);

        }

        container.addView(fluctuationDataView);
        return fluctuationDataView;
    }

    @Override
    public int getCount() {
        // Always two pages, video first and photo second.
        return 2;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager drop every page on notifyDataSetChanged, so both are
        // rebuilt through instantiateItem with the current lists and flag.
        return POSITION_NONE;
    }
}
