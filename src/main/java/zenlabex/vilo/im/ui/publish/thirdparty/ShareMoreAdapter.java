/*
 * Shows share targets in a RecyclerView, with each row's tap going to a ShareMoreClickListener.
 * That listener calls MediaPublisher.publish and reports problems through showDialog, not a toast.
 * setItems supplies the rows, setPublisher the publisher. The one GiveUpDialog is created lazily,
 * reused across calls, and closed by DialogCallback.
 */
package zenlabex.vilo.im.ui.publish.thirdparty;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cartooncam.vilo.im.R;

import caldaren.vilo.im.util.CommonUtil;

import java.util.ArrayList;

import zenlabex.vilo.im.dialog.GiveUpDialog;
import zenlabex.vilo.im.logic.publish.MediaPublisher;
import zenlabex.vilo.im.ui.publish.model.ShareItem;

public class ShareMoreAdapter extends RecyclerView.Adapter<ShareMoreHolder> {

    /**
     * Null until the first setItems call; getItemCount and bindHolder treat that as an empty list.
     */
    private ArrayList<ShareItem> shareItems;
    /**
     * Created on the first showDialog call with a non-null context and reused after that.
     * DialogCallback reads this field directly to dismiss it.
     */
    GiveUpDialog dialog;
    /**
     * Stays null until setPublisher is called; the click listener then skips publish without any
     * message.
     */
    MediaPublisher publisher;

    @Override
    public ShareMoreHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup,viewType);
    }

    @Override
    public void onBindViewHolder(ShareMoreHolder shareMoreHolder, int position) {

        bindHolder(shareMoreHolder, position);
    }

    /**
     * Copies the caller's entries into the adapter's own list. If CommonUtil.isValid rejects the
     * argument, the list is just cleared.
     */
    public void setItems(ArrayList<ShareItem> items) {
        if (shareItems == null) {
            shareItems = new ArrayList<>();
        }
        shareItems.clear();
        if (CommonUtil.isValid((Object) items)) {
            shareItems.addAll(items);
        }

    }

    public void setPublisher(MediaPublisher publisher) {
        this.publisher = publisher;
    }

    public ShareMoreHolder createHolder(ViewGroup viewGroup, int viewType) {

        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        View convertView = layoutInflater.inflate(R.layout.publish_more_third_party_item, viewGroup, false);

        return new ShareMoreHolder(convertView);
    }

    public void bindHolder(ShareMoreHolder shareMoreHolder,int position) {

        // Guards against positions outside the list before calling get.
        if (shareItems == null || position < 0 || position >= shareItems.size()) {
            return;
        }
        ShareItem item = shareItems.get(position);

        // 12 is the direct share entry
        if (position == 0 && item.iconRes == 12) {
            // Only a code-12 item at position 0 shows the blanks and separator. Every other row
            // hides them, which undoes any earlier setting on a recycled holder.
            shareMoreHolder.rightBlank.setVisibility(View.VISIBLE);
            shareMoreHolder.leftBlank.setVisibility(View.VISIBLE);
            shareMoreHolder.separator.setVisibility(View.VISIBLE);
        } else {
            shareMoreHolder.separator.setVisibility(View.GONE);
            shareMoreHolder.rightBlank.setVisibility(View.GONE);
            shareMoreHolder.leftBlank.setVisibility(View.GONE);
        }
        // The image comes from titleRes and the text from colorRes, so both fields must hold valid
        // resource ids of the kind each setter expects.
        shareMoreHolder.icon.setImageResource(item.titleRes);
        shareMoreHolder.name.setText(item.colorRes);

        shareMoreHolder.contentLayout.setOnClickListener(new ShareMoreClickListener(this,item));

    }

    @Override
    public int getItemCount() {
        return CommonUtil.isValid((Object) shareItems) ? shareItems.size() : 0;
    }

    void showDialog(Context context, String content) {
        // A null context, such as when FragmentRouter has no current activity, makes the call
        // return without showing anything.
        if (null == context) {
            return;
        }

        // The dialog keeps the context it was built with; later calls with a different context
        // reuse it unchanged.
        if (null == dialog) {
            dialog = new GiveUpDialog(context);
        }
        // The dialog is configured after show(), and each call sets the buttons, separator,
        // message and positive text again.
        dialog.show();
        dialog.setButtonsVisible(false);
        dialog.setSeparatorVisible(true);
        dialog.setMessage(content);
        dialog.setPositiveText(context.getString(R.string.I_know));

        // Each call installs a fresh DialogCallback, replacing the previous listener.
        dialog.setListener(new DialogCallback(this));
    }
}
