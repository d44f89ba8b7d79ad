/*
 * Looks up the views of a publish_more_third_party_item row once, so that ShareItemAdapter can
 * bind them directly through package-private fields. The layout must contain all six ids, and each
 * cast must match the real view type, or the lookup fails when the holder is built.
 */
package zenlabex.vilo.im.ui.publish.thirdparty;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cartooncam.vilo.im.R;

public class ShareItemHolder extends RecyclerView.ViewHolder {

    ImageView leftBlank;
    ImageView rightBlank;
    RelativeLayout contentLayout;
    TextView name;
    ImageView icon;

    ImageView separator;

    public ShareItemHolder(View itemView) {
        super(itemView);

        contentLayout = (RelativeLayout) itemView.findViewById(R.id.content_layout);
        leftBlank = (ImageView) itemView.findViewById(R.id.left_blank);
        rightBlank = (ImageView) itemView.findViewById(R.id.right_blank);
        icon = (ImageView) itemView.findViewById(R.id.third_party_icon);
        name = (TextView) itemView.findViewById(R.id.third_party_name);
        separator = (ImageView) itemView.findViewById(R.id.right_separate);
    }
}
