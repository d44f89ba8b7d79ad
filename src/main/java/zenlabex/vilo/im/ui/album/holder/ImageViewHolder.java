/*
 * Drives one square album cell, used both for image items and for the add-local footer. bind
 * records the LiveInfo and switches the cell between the footer layout and a cover with a
 * selection badge; onClick then acts on that recorded item. A footer tap either goes to the
 * add-local listener or opens the local video screen. An image tap toggles the item's selection in
 * LiveController and calls the item-click listener, which the adapter wires to a full refresh.
 */
package zenlabex.vilo.im.ui.album.holder;

import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cartooncam.vilo.im.R;

import caldaren.vilo.core.app.AppDirectory;
import caldaren.vilo.im.takevideomodule.takeNpa.MessageWrapper;
import caldaren.vilo.im.takevideomodule.view.CarouselAnimationView;
import caldaren.vilo.im.util.CommonUtil;

import zenlabex.vilo.im.android.FragmentRouter;
import zenlabex.vilo.im.statistics.yoyo.YoYoAgent;
import zenlabex.vilo.im.ui.album.LiveController;
import zenlabex.vilo.im.ui.album.model.LiveInfo;
import zenlabex.vilo.im.ui.takephotos.animation.ViewAnimations;

import re.vilo.framework.animController.AnimationCallback;
import re.vilo.framework.event.EventBus;
import re.vilo.framework.log.Logger2;
import re.vilo.framework.utils.DensityUtils;

public class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * This is a ThreadLocal, so onClick sees the item only when it runs on the thread that last
     * called bind; otherwise the tap is ignored.
     */
    final ThreadLocal<LiveInfo> currentInfo = new ThreadLocal<>();
    OnItemClickListener itemClickListener;
    OnAddLocalListener addLocalListener;
    int position;
    RelativeLayout imgContainer, selectView;
    CarouselAnimationView coverView;
    TextView clickNumView, importView;
    ImageView addLocalView;

    public ImageViewHolder(View itemView) {
        super(itemView);
        imgContainer = (RelativeLayout) itemView.findViewById(R.id.rl_img_container);
        coverView = (CarouselAnimationView) itemView.findViewById(R.id.video_live_cover_image);
        coverView.setFragment(FragmentRouter.getInstance().getNavigator().getTopNavigationFragment());
        coverView.setRepeatCount(-1);
        selectView = (RelativeLayout) itemView.findViewById(R.id.rl_select_view);
        clickNumView = (TextView) itemView.findViewById(R.id.tv_video_click_num);
        addLocalView = (ImageView) itemView.findViewById(R.id.iv_add_local_video);
        importView = (TextView) itemView.findViewById(R.id.tv_import);

        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) imgContainer
                .getLayoutParams();
        // Three cells fill the screen width less 34dp. On a 1080px screen where dpToPx gives 102,
        // that is (1080 - 102) / 3 = 326px, and the cell is made square.
        layoutParams.width = (DensityUtils.getScreenWidth() - DensityUtils.dpToPx(34.0f)) / 3;
        layoutParams.height = layoutParams.width;

        imgContainer.setLayoutParams(layoutParams);

        coverView.setOnClickListener(this);
        addLocalView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps rejected by CommonUtil.isClickAllowed300ms are only logged.
        if (!CommonUtil.isClickAllowed300ms()) {
            Logger2.info("TypeImgViewHolder", "no response click to local or item");
            return;
        }
        if (currentInfo.get() == null) {
            return;
        }
        if (currentInfo.get().getViewType() == LiveInfo.FOOTER_TYPE) {
            // In the footer only the add-local icon reacts; a tap on the footer's cover does
            // nothing.
            if (v.getId() == R.id.iv_add_local_video) {
                // When AppDirectory.hasEnoughSpace is false the tap goes to the listener instead
                // of opening the local video screen.
                if (!AppDirectory.hasEnoughSpace()) {
                    if (addLocalListener != null) {
                        addLocalListener.onAddLocalClick();
                    }
                } else {
                    YoYoAgent.sendEvent(21301);
                    FragmentRouter.getInstance().showLocalVideo();
                }
            }
        } else {
            // The flag is flipped first. Based on the old value, a selected item is removed from
            // LiveController, while an unselected one is added and announced on the EventBus.
            boolean isClick = currentInfo.get().isClick();
            currentInfo.get().setClick(!isClick);
            if (isClick) {
                LiveController.getInstance().removeLiveInfo(currentInfo.get());
            } else {
                LiveController.getInstance().addLiveInfo(currentInfo.get());
                EventBus.post(new MessageWrapper(
                        Message.obtain(null, 1011, 0, 0, "obj_live_event")));
            }
            // The listener runs after LiveController has changed, so the adapter's refresh reads
            // the new selection.
            if (this.itemClickListener != null) {
                this.itemClickListener.onItemClick();
            }
        }
    }

    public void bind(LiveInfo info, int position) {
        currentInfo.set(info);
        this.position = position;
        // The footer shows the add-local icon and import label and hides the badge; it is never
        // given frames here.
        if (info.getViewType() == LiveInfo.FOOTER_TYPE) {
            addLocalView.setVisibility(View.VISIBLE);
            importView.setVisibility(View.VISIBLE);
            selectView.setVisibility(View.GONE);
            coverView.setVisibility(View.VISIBLE);
        } else {
            addLocalView.setVisibility(View.GONE);
            importView.setVisibility(View.GONE);

            coverView.setVisibility(View.VISIBLE);
            coverView.setFrames((String[]) null);
            coverView.setFrames(info.getGifFiles());

            // A selected item whose mark is still "0" leaves the badge and cover fade as the
            // holder last had them.
            if (info.isClick()) {
                if (!info.getMarkNum().equals("0")) {
                    if (coverView.getScaleX() != 0.8f) {
                        ViewAnimations.animateAlpha(coverView, 1f, 0.8f);
                    }
                    selectView.setVisibility(View.VISIBLE);
                    clickNumView.setText(info.getMarkNum());
                }
            } else {
                if (coverView.getScaleX() != 1f) {
                    ViewAnimations.animateAlpha(coverView, 0.8f, 1f);
                }
                selectView.setVisibility(View.GONE);
                clickNumView.setText("");
            }

        }
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setAddLocalListener(OnAddLocalListener addLocalListener) {
        this.addLocalListener = addLocalListener;
    }

    public void setAnimController(AnimationCallback controller) {
        coverView.setAnimationCallback(controller);
    }
}
