/*
 * Shows a bottom-anchored dialog with a horizontal list of share targets and reports an item back
 * once a retry request arrives. The list is built in onCreate, which Dialog runs on the first
 * show: ShareHelper2 supplies the share items and is also handed to the ShareItemAdapter. showItem
 * registers the dialog on EventBus, stores the item and shows it. When a RetryRequest event is
 * delivered, the stored item is marked with download status 1, saved and passed to the callback,
 * and then the dialog dismisses itself. Dismissing unregisters it from EventBus, so registration
 * lasts from showItem to dismiss.
 */
package zenlabex.vilo.im.ui.publish.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import cartooncam.vilo.im.R;

import caldaren.vilo.im.thirdpartymodule.retry.RetryRequest;
import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;
import caldaren.vilo.im.tietiedatamodule.manager.TieFilterStoreManager;

import java.util.ArrayList;

import zenlabex.vilo.im.android.FragmentRouter;
import zenlabex.vilo.im.logic.publish.ShareHelper2;
import zenlabex.vilo.im.ui.publish.model.ShareItem;
import zenlabex.vilo.im.ui.publish.thirdparty.ShareItemAdapter;
import re.vilo.framework.event.EventBus;
import re.vilo.framework.log.Logger2;

public class ShareMoreDialog extends Dialog {

    /**
     * Context kept from the constructor; the adapter is built with it, while the layout manager
     * uses FragmentRouter's activity instead.
     */
    Context context;

    /**
     * Set only by showItem; the event handler dereferences it, so showItem must run before any
     * RetryRequest reaches this dialog.
     */
    TieTieItem2 item;
    ShareItemAdapter shareAdapter;
    /**
     * Must be set through setCallback before a RetryRequest event arrives, because onEventAsync
     * calls it without a null check.
     */
    ItemSelectListener callback;
    RecyclerView recyclerView;
    ShareHelper2 shareProvider;

    public void setCallback(ItemSelectListener itemSelectListener) {
        this.callback = itemSelectListener;
    }
    public ShareMoreDialog(@NonNull Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_share_more_text);
        // Tapping outside the dialog cancels it, which also goes through dismiss and unregisters
        // the dialog from EventBus.
        setCanceledOnTouchOutside(true);
        // Views are looked up before initList, because initList attaches the layout manager and
        // adapter to recyclerView.
        initViews();
        initList();
    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.share_list);
    }

    private void initList() {
        shareProvider = new ShareHelper2();
        ArrayList<ShareItem> fullList = shareProvider.getMediaList();
        shareAdapter = new ShareItemAdapter(context);
        shareAdapter.setItems(fullList);
        shareAdapter.setShareHelper(shareProvider);
        // The list scrolls horizontally, giving one row of share targets.
        LinearLayoutManager layoutManager = new LinearLayoutManager(FragmentRouter.getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(shareAdapter);
    }

    public void showItem(TieTieItem2 item) {
        // Registration happens before show so an event posted right after showing is still
        // received; dismiss undoes it.
        EventBus.register(this);
        this.item = item;
        show();
    }

    @Override
    public void show() {
        // Window attributes are set on every show, before super.show: full width, content height,
        // bottom gravity and no decor padding, so the dialog sits as a strip along the bottom
        // edge.
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        super.show();
    }

    public void onEventAsync(RetryRequest retryRequest) {
        Logger2.debugFromCaller("tester onEventAsync");
        // The item is marked with status 1 and saved before the callback runs, so the listener
        // receives the updated item.
        item.setItem_downloaded_status(1);
        TieFilterStoreManager.getInstance().saveItem(item);
        callback.onItemSelected(item);
        // Dismissing here also unregisters, so a single RetryRequest completes the dialog.
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Unregistering after super.dismiss pairs with the register in showItem.
        EventBus.unregister(this);
    }
}
