/*
 * One pager page: a three-column grid of video or photo items backed by a VideoAdapter, plus a
 * text shown in place of the grid when there is nothing to show. showItems switches between the
 * grid and the text and hands the list to the adapter.
 */
package zenlabex.vilo.im.ui.localvideo.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cartooncam.vilo.im.R;

import caldaren.vilo.im.util.CommonUtil;

import java.util.ArrayList;

import zenlabex.vilo.im.logic.importVideo.VideoItem;
import zenlabex.vilo.im.ui.album.LiveGridLayoutManager;
import zenlabex.vilo.im.ui.localvideo.adapter.VideoAdapter;

import re.vilo.framework.ui.RecyclerViewPager.LayoutManager.SpaceItemDecoration;

public class LocalDataView extends RelativeLayout {
    RecyclerView recyclerView;

    TextView emptyText;

    VideoAdapter adapter;


    public LocalDataView(Context context) {
        super(context);
        inflate(context, R.layout.view_local_data, this);
        recyclerView = (RecyclerView) findViewById(R.id.content_listView);
        adapter = new VideoAdapter(getContext());
        LiveGridLayoutManager lay=new LiveGridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(lay);
        recyclerView.addItemDecoration(new SpaceItemDecoration(4));
        // After the adapter is set, change animations are turned off so that a rebound cell is not
        // cross-faded.
        recyclerView.setAdapter(adapter);
        ((SimpleItemAnimator)(recyclerView.getItemAnimator())).setSupportsChangeAnimations(false);

        emptyText=(TextView)findViewById(R.id.tv_no_data);

    }


    /**
     * A type of 0 selects the no-video text and any other value selects the no-photo text. If the
     * list is rejected and showEmptyHint is false, no visibility changes and the adapter keeps its
     * earlier list.
     */
    public void showItems(ArrayList<VideoItem> items,int type, boolean showEmptyHint) {
        if (CommonUtil.isValid((Object) items)){
            recyclerView.setVisibility(VISIBLE);
            emptyText.setVisibility(GONE);

            adapter.setItems(items);
            // A full refresh, because the whole list may have been replaced.
            adapter.notifyDataSetChanged();
        }
        else if (showEmptyHint){
            recyclerView.setVisibility(GONE);
            emptyText.setVisibility(VISIBLE);

            if (type==0){
                emptyText.setText(R.string.No_video);
            }
            else {
                emptyText.setText(R.string.No_photo);
            }
        }
    }
}
