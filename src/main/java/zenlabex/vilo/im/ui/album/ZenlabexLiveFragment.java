/*
 * Shows saved live drafts in a three-column grid and lets the user select items to delete or to
 * continue with. When the view is created it asks LiveController to reload drafts and registers
 * itself as the listener. The grid is filled only after both the enter animation has ended and
 * loading has finished, which two flags track. Deletion goes through LiveDeleteDialogListener and
 * the background job and ends in onDataRemoved, while the adapter reports selection changes
 * through onDataRefreshed.
 */
package zenlabex.vilo.im.ui.album;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cartooncam.vilo.im.R;

import caldaren.vilo.core.app.AppDirectory;
import caldaren.vilo.im.takevideomodule.model.TakeVideoManager;
import caldaren.vilo.im.util.CommonUtil;

import zenlabex.vilo.im.dialog.GiveUpDialog;
import zenlabex.vilo.im.statistics.yoyo.YoYoAgent;
import zenlabex.vilo.im.ui.album.adapter.AlbumAdapter;
import zenlabex.vilo.im.ui.album.adapter.AlbumAdapterListener;
import zenlabex.vilo.im.ui.takephotos.CameraStatPrefs;
import zenlabex.vilo.im.ui.takephotos.animation.DialogHelper;
import zenlabex.vilo.im.ui.takephotos.animation.ViewAnimations;

import re.vilo.framework.log.Logger2;
import re.vilo.framework.ui.NavigationFragment;
import re.vilo.framework.ui.RecyclerViewPager.LayoutManager.SpaceItemDecoration;
import re.vilo.framework.utils.DensityUtils;

public class ZenlabexLiveFragment extends NavigationFragment implements View.OnClickListener, AlbumAdapterListener, LiveLoadListener {
	
    /**
     * The class name plus the default toString, so each instance logs under its own tag.
     */
    private final String logTag = getClass().getSimpleName() + this;
    private RecyclerView recyclerView;
    LiveGridLayoutManager layoutManager;
    AlbumAdapter adapter;
    RelativeLayout containerLayout;
    RelativeLayout guideLayout;
    ImageView backButton;
    ImageView nextButton;
    ImageView deleteButton;
    ImageView guideCancelButton;
    TextView warningText;
    RelativeLayout removeLayout;
    LinearLayout clearingDialog;

    private LinearLayout emojiDialog;

    // 进入动画结束与数据加载完成后才刷新列表
    boolean animationEnded = false;
    boolean dataLoaded = false;
    
    @Override
    public View onCreateView(ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root view's layout params come from the container that
        // adds it.
        View root = View.inflate(getActivity(), R.layout.fragment_zenlabex_live, null);
        initViews(root);
        return root;
    }

    private void initViews(View view) {
        CameraStatPrefs.putBoolean("live_already_enter", true);
        // Starts the background draft load. Its result reaches this fragment through onDataLoaded
        // once the listener below is set.
        LiveController.getInstance().reloadNpaData();
        LiveController.getInstance().setListener(this);

        // 查找View
        containerLayout = (RelativeLayout) view.findViewById(R.id.rl_live_container);
        warningText = (TextView) view.findViewById(R.id.tv_text_warning);
        guideLayout = (RelativeLayout) view.findViewById(R.id.rl_guide_to_mux);
        guideCancelButton = (ImageView) view.findViewById(R.id.iv_live_guide_cancel);
        guideCancelButton.setOnClickListener(this);
        removeLayout = (RelativeLayout) view.findViewById(R.id.include_live_remove);
        emojiDialog = (LinearLayout) view.findViewById(R.id.ll_emoji_dialog);
        clearingDialog = (LinearLayout) view.findViewById(R.id.ll_clearing_dialog);

        backButton = (ImageView) view.findViewById(R.id.btn_live_back);
        deleteButton = (ImageView) view.findViewById(R.id.btn_live_delete);
        nextButton = (ImageView) view.findViewById(R.id.btn_live_next);

        backButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        recyclerView = (RecyclerView) view.findViewById(R.id.content_listView);

        adapter = new AlbumAdapter(getActivity());
        adapter.setListener(this);
        // Three columns, with SpaceItemDecoration(5) adding space between items.
        layoutManager = new LiveGridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpaceItemDecoration(5));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is reset before reloading, so each time it is set elsewhere triggers exactly
        // one reload.
        if (CameraStatPrefs.getBoolean("live_need_refresh")) {
            CameraStatPrefs.putBoolean("live_need_refresh", false);
            LiveController.getInstance().reloadNpaData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Records the editable count and hands the current display list to the adapter. The mux guide
     * is shown when there are at least two tiles (the add tile plus one draft) and the guide has
     * never been dismissed. When items are still selected, the selected-state buttons and marks
     * are restored.
     */
    private void refreshList() {
        YoYoAgent.sendEventWithPairs(21210, "shotcount", "" + LiveController.getInstance().getEditableList().size());
        adapter.setItems(LiveController.getInstance().getDisplayList());
        adapter.notifyDataSetChanged();

        if (LiveController.getInstance().getDisplayList().size() >= 2 && !CameraStatPrefs.getBoolean("to_mux_guide_has_show")) {
            guideLayout.setVisibility(View.VISIBLE);
        }
        // getLiveCount counts liveInfos, which a reload does not clear, so updateMarks can show
        // the earlier selection again.
        if (LiveController.getInstance().getLiveCount() > 0) {
            warningText.setTranslationY(0);
            adapter.updateMarks();
            deleteButton.setImageResource(R.drawable.bg_live_delete);
            nextButton.setImageResource(R.drawable.bg_live_next);

        }
    }

    @Override
    public void onClick(View v) {
        // Any click within 300 ms of the previous one is ignored.
        if(!CommonUtil.isClickAllowed300ms()){
            Logger2.info(logTag, "no response click to back or next");
            return;
        }
        switch (v.getId()) {
            case R.id.btn_live_back:
                if (LiveController.getInstance().getEditableList() != null) {
                    YoYoAgent.sendEventWithPairs(21206, "shotcount", "" + LiveController.getInstance().getEditableList().size());
                }
                popBack();
                break;
            case R.id.btn_live_delete:
                if (LiveController.getInstance().getLiveCount() > 0) {
                    showDeleteDialog();
                }
                break;
            case R.id.btn_live_next:
                // The next button is further limited to one accepted click every two seconds.
                if(!CommonUtil.isClickAllowed2s()){
                    return;
                }
                // Next only proceeds with 1 to 6 selected items. With 0 or more than 6 it does
                // nothing, and when storage is short it shows a warning instead.
                if (LiveController.getInstance().getLiveCount() > 6 || LiveController.getInstance().getLiveCount() <= 0) {
                    break;
                } else if (!AppDirectory.hasEnoughSpace()) {
                    warningText.setText(R.string.Local_storage_full);
                    ViewAnimations.showHint(warningText);
                    break;
                }
                DialogHelper.showLoadingDialog();
                // Stops the take-video manager after the loading dialog is shown. This fragment
                // does not start muxing itself.
                TakeVideoManager.getInstance().stop();
                break;
            case R.id.iv_live_guide_cancel:
                hideGuide();
                break;
        }
    }

    private void showDeleteDialog() {
        GiveUpDialog dialog = new GiveUpDialog(getActivity());
        dialog.setListener(new LiveDeleteDialogListener(this));
        dialog.show();
        dialog.setButtonTexts(R.string.Yes, R.string.No);
        // The message follows the count: the singular wording is used for exactly one selected
        // item.
        if (LiveController.getInstance().getLiveCount() == 1) {
            dialog.setMessage(R.string.Delete_this_selected_item);
        } else {
            dialog.setMessage(R.string.Delete_selected_items);
        }
    }

    private void hideGuide() {
        guideLayout.setVisibility(View.GONE);
        // Recorded so that refreshList never shows the guide again.
        CameraStatPrefs.putBoolean("to_mux_guide_has_show", true);
    }

    /**
     * Animates the warning from rpxToPx(19) to 0 over 300 ms, but only when it currently sits at
     * that offset. slideWarningOut does the reverse and only starts from 0, so repeated calls do
     * not restart an animation.
     */
    private void slideWarningIn() {
        ObjectAnimator titleAnimation = ObjectAnimator.ofFloat(warningText,
                "translationY", DensityUtils.rpxToPx(19), 0);
        titleAnimation.setDuration(300);
        if (warningText.getTranslationY() == DensityUtils.rpxToPx(19))
            titleAnimation.start();
    }

    private void slideWarningOut() {
        ObjectAnimator titleAnimation = ObjectAnimator.ofFloat(warningText,
                "translationY", 0, DensityUtils.rpxToPx(19));
        titleAnimation.setDuration(300);
        if (warningText.getTranslationY() == 0)
            titleAnimation.start();
    }

    /**
     * With 1 to 6 selected, both buttons are enabled and the warning moves to offset 0. Above 6,
     * the limit text is set, the warning moves to rpxToPx(19) and next is disabled. With none
     * selected, both buttons are disabled.
     */
    private void updateButtons(int selectedCount) {
        if (selectedCount > 0) {
            deleteButton.setImageResource(R.drawable.bg_live_delete);
            if (selectedCount > 6) {
                warningText.setText(R.string.No_more_than_9_items);
                slideWarningOut();
                nextButton.setImageResource(R.drawable.text_next_disabled);
            } else {
                slideWarningIn();
                nextButton.setImageResource(R.drawable.bg_live_next);

            }
        } else {
            deleteButton.setImageResource(R.drawable.text_delete_disabled);
            nextButton.setImageResource(R.drawable.text_next_disabled);
            slideWarningIn();
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation anim = null;
        // Only enter transitions get an animation and a listener; for exit this returns null.
        if (enter) {
            anim = AnimationUtils.loadAnimation(getActivity(), nextAnim);
            anim.setAnimationListener(new LiveAnimationListener(this));
        }
        return anim;

    }

    final void tryRefresh() {
        if (animationEnded && dataLoaded)
            refreshList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Empties the shared controller lists when the view goes away, because the controller
        // outlives this fragment.
        LiveController.getInstance().clearAll();
    }
    
    @Override
    public void onDataRefreshed() {
        // Called by the adapter when the selection changes. The button state follows the size of
        // liveInfos.
        updateButtons(LiveController.getInstance().getLiveCount());
    }

    @Override
    public void onAddLocalRequested() {
        // Shows the same storage-full hint that the next button uses.
        warningText.setText(R.string.Local_storage_full);
        ViewAnimations.showHint(warningText);
    }

    @Override
    public void onDataLoaded() {
        // Marks loading as done. The refresh still waits for animationEnded.
        dataLoaded = true;
        tryRefresh();
    }

    @Override
    public void onDataRemoved() {
        // Hides the overlays shown by LiveDeleteDialogListener and redraws the grid from the
        // trimmed display list. Both buttons are disabled because the job emptied the selection.
        clearingDialog.setVisibility(View.GONE);
        emojiDialog.setVisibility(View.VISIBLE);
        removeLayout.setVisibility(View.GONE);
        adapter.setItems(LiveController.getInstance().getDisplayList());
        adapter.notifyDataSetChanged();
        deleteButton.setImageResource(R.drawable.text_delete_disabled);
        nextButton.setImageResource(R.drawable.text_next_disabled);
        // Fewer than two entries means no draft remains beside the add tile, so the guide is
        // hidden.
        if (LiveController.getInstance().getDisplayList().size() < 2) {
            guideLayout.setVisibility(View.GONE);
        }
    }
    
}
