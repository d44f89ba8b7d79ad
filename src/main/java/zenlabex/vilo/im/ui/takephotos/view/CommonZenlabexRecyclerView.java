/*
 * Keeps a list of selected live items in step with selection events. onEventMainThread reads a
 * wrapped Message. When msg.obj matches liveId, it reloads the selected items from the
 * LiveController singleton and tells the adapter about one insertion at the end or one removal at
 * a given position. adapter and recyclerView are used without null checks, so both must be set
 * before a matching event arrives.
 */
package zenlabex.vilo.im.ui.takephotos.view;

import android.content.Context;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import caldaren.vilo.im.takevideomodule.takeNpa.MessageWrapper;

import zenlabex.vilo.im.ui.album.LiveController;
import zenlabex.vilo.im.ui.album.model.LiveInfo;

import re.vilo.framework.log.Logger2;

/**
 * 说明 :ZenlabexRecyclerView公用类
 */

public class CommonZenlabexRecyclerView extends RelativeLayout implements View.OnClickListener {
    private RecyclerView recyclerView;

    ZenlabexRecyclerAdapter adapter;
    ArrayList<LiveInfo> liveInfos = new ArrayList<>();
    /**
     * Only events whose msg.obj equals this id trigger a list refresh.
     */
    String liveId = "";
    boolean needRefresh = false;
    Context context;

    public CommonZenlabexRecyclerView(Context context) {
        super(context);
        this.context = context;

    }

    public CommonZenlabexRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;


    }

    public CommonZenlabexRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        this.context = context;

    }

    /**
     * Event 1010 carries the removed position in arg1, 1011 signals an append and 1012 clears the
     * list. needRefresh is raised for 1010 and 1011 even when the id does not match.
     */
    public void onEventMainThread(MessageWrapper wrapper) {
        Message msg = wrapper.getMessage();
        switch (msg.what) {
            case 1010:
                needRefresh = true;
                Logger2.verbose("CommonZenlabexRecyclerView", "EVENT_LIVE_UNSELECT_NPA test,remove_position=" + msg.arg1);
                if (liveId.equals(msg.obj)) {
                    refreshRemovedLive(msg.arg1);
                }
                break;
            case 1011:
                needRefresh = true;
                Logger2.verbose("CommonZenlabexRecyclerView", "EVENT_LIVE_SELECT_NPA test,add_position=" + msg.obj);
                if (liveId.equals(msg.obj)) {
                    liveInfos = LiveController.getInstance().getSelectedItems();
                    refreshAddedLive();
                }
                break;
            case 1012:
                Logger2.verbose("CommonZenlabexRecyclerView", "EVENT_CLEAR_RECYCLER_VIEW test,position=" + msg.obj);
                // Clears the list in place and redraws every row; this case is not filtered by
                // liveId.
                if (liveInfos != null) {
                    liveInfos.clear();
                    adapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 说明 :ZenlabexRecyclerView 刷新数据
     */

    private void refreshAddedLive() {
        if (liveInfos != null) {
            // Treats the new item as appended, e.g. a list now holding 6 items reports an
            // insertion at index 5.
            adapter.notifyItemInserted(liveInfos.size() - 1);//列表尾部添加部条目
            // Scrolling starts only past five items, e.g. with 6 items it scrolls to index 5.
            if (liveInfos.size() > 5) {
                recyclerView.smoothScrollToPosition(liveInfos.size() - 1);
            }
        }
    }

    private void refreshRemovedLive(int removePosition) {
        // Reloads the list from LiveController before notifying, so the adapter reads the new
        // contents.
        liveInfos = LiveController.getInstance().getSelectedItems();
        if (liveInfos != null) {
            adapter.notifyItemRemoved(removePosition);//根据position移除条目
            if (liveInfos.size() > 5) {
                recyclerView.smoothScrollToPosition(liveInfos.size() - 1);
            }
        }
    }


}
