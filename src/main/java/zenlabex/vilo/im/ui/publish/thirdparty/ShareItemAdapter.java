/*
 * Shows share targets in a RecyclerView and turns a tap on a row into a share request. setItems
 * fills the internal list that getItemCount and bindHolder read. bindHolder gives each row a
 * ShareItemClickListener, which calls back into share or showToast. share checks the network and
 * then hands the platform code to the ShareHelper2 set through setShareHelper.
 */
package zenlabex.vilo.im.ui.publish.thirdparty;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cartooncam.vilo.im.R;

import java.util.ArrayList;

import zenlabex.vilo.im.android.ZenlabexApp;
import zenlabex.vilo.im.logic.publish.ShareHelper2;
import zenlabex.vilo.im.ui.publish.model.ShareItem;

import re.vilo.framework.event.EventBus;
import re.vilo.framework.utils.NetworkUtils;
import re.vilo.framework.utils.ToastUtil;

import caldaren.vilo.im.editmodule.config.StickerOption;
import caldaren.vilo.im.util.CommonUtil;

public class ShareItemAdapter extends RecyclerView.Adapter<ShareItemHolder> {

    /**
     * Kept so that share can pass it to shareHelper.shareContent.
     */
    Context context;
    /**
     * Stays null until setShareHelper is called; share and the listener's direct cases then do
     * nothing.
     */
    ShareHelper2 shareHelper;
    public ShareItemAdapter(Context context) {

        this.context = context;
    }

    /**
     * Null until the first setItems call; getItemCount reports 0 and bindHolder returns early
     * while it is null.
     */
    private ArrayList<ShareItem> items;

    @Override
    public ShareItemHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(ShareItemHolder shareMoreHolder, int position) {

        bindHolder(shareMoreHolder, position);
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list do not
     * reach it. If CommonUtil.isValid rejects the argument, the list is just cleared.
     */
    public void setItems(ArrayList<ShareItem> items) {
        if (this.items == null) {
            this.items = new ArrayList<>();
        }

        this.items.clear();
        if (CommonUtil.isValid((Object) items)) {

            this.items.addAll(items);
        }

    }

    public void setShareHelper(ShareHelper2 shareHelper) {
        this.shareHelper = shareHelper;
    }

    public ShareItemHolder createHolder(ViewGroup viewGroup, int viewType) {

        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        View convertView = layoutInflater.inflate(R.layout.publish_more_third_party_item, viewGroup, false);

        return new ShareItemHolder(convertView);
    }

    public void bindHolder(ShareItemHolder shareMoreHolder,int position) {

        // Stops an out-of-range position from reaching items.get, which would throw.
        if (items == null || position < 0 || position >= items.size()) {
            return;
        }
        ShareItem item = items.get(position);

        // 12 is the direct share entry
        if (position == 0 && item.iconRes == 12) {
            // Holders are recycled, so both branches must set all three views. Otherwise a holder
            // first used for the leading direct-share row would keep its blanks visible at another
            // position.
            shareMoreHolder.rightBlank.setVisibility(View.VISIBLE);
            shareMoreHolder.leftBlank.setVisibility(View.VISIBLE);
            shareMoreHolder.separator.setVisibility(View.VISIBLE);
        } else {
            shareMoreHolder.separator.setVisibility(View.GONE);
            shareMoreHolder.rightBlank.setVisibility(View.GONE);
            shareMoreHolder.leftBlank.setVisibility(View.GONE);
        }
        // The image comes from item.titleRes and the label from item.colorRes, so both fields must
        // hold valid resource ids of the kind each setter expects.
        shareMoreHolder.icon.setImageResource(item.titleRes);
        shareMoreHolder.name.setText(item.colorRes);

        // A new listener is made on each bind, so it always carries the item now shown at this
        // position.
        shareMoreHolder.contentLayout.setOnClickListener(new ShareItemClickListener(this, item));
    }

    /**
     * The argument is the item's iconRes code. With no network it posts a StickerOption carrying
     * the Network_unavailable text and never calls the helper.
     */
    void share(int targetSharePublish) {
        if (!NetworkUtils.isConnected()) {
            EventBus.post(new StickerOption(ZenlabexApp.getInstance().getString(R.string.Network_unavailable), true));
            return;
        }
        if (null != shareHelper) {
            shareHelper.shareContent(context,targetSharePublish);
        }

    }

    @Override
    public int getItemCount() {
        // Returns 0 both before any setItems call and whenever CommonUtil.isValid rejects the
        // list.
        return CommonUtil.isValid((Object) items) ? items.size() : 0;
    }

    void showToast(Context context, String content) {
        ToastUtil.showShortToast(context, content);
    }
}
