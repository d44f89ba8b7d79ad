/*
 * Receives billing results and copies them into GooglePayManager's fields, then persists them
 * through GoogleSkuStore. It also updates the PAY_AD feature flag and the water_style_black
 * setting according to which product ids are owned, and posts ListItemModel events for purchases
 * and failures. onServiceConnected starts the first purchase query and any item query that was
 * asked for before the billing service was bound, so results only start arriving after the service
 * connection succeeds.
 */
package caldaren.vilo.im.thirdpartymodule.googlepay;

import android.text.TextUtils;

import caldaren.vilo.im.core.CoreComponent;
import caldaren.vilo.core.list.holder.ListItemModel;

import java.util.ArrayList;

import re.vilo.framework.event.EventDispatcher;
import re.vilo.framework.log.Logger2;
import re.vilo.framework.prefs.FeatureConfig;

class GooglePayCallback implements GooglePayListener {

    final GooglePayManager manager;

    GooglePayCallback(GooglePayManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSkuDetailsLoaded(ArrayList<GoogleSkuDetail> googleSkuDetails, boolean success) {
        // The manager keeps this very list object, so later changes to the list by its sender also
        // show up in the manager.
        manager.skuDetails = googleSkuDetails;
        manager.skuDetailsLoaded = success;
        GoogleSkuStore.getInstance().saveAllSkuDetails(manager.skuDetails);
        Logger2.debug("GooglePayManager", "devx  getAllGoogleProductList---" + googleSkuDetails.toString());
    }

    @Override
    public void onOwnedSkusLoaded(ArrayList<String> ownedSkus, boolean success) {
        manager.ownedSkuIds = ownedSkus;
        manager.ownedSkusLoaded = success;
        // Replaces the whole persisted owned-id string with this result, so an id missing from the
        // query is also dropped from storage.
        GoogleSkuStore.getInstance().savePurchasedSkuIds(manager.ownedSkuIds);

        // Each of the two loops sets its setting for both outcomes: the flag or style follows
        // whether the id is in this list, and a stale value from an earlier purchase is
        // overwritten.
        boolean removeAd = false;
        for (String ownedSku : ownedSkus) {
            if (TextUtils.equals(ownedSku, "9991")) {
                FeatureConfig.update("PAY_AD", true);
                removeAd = true;
                break;
            }
        }

        if (!removeAd) {
            FeatureConfig.update("PAY_AD", false);
        }

        boolean removeWM = false;
        for (String ownedSku : ownedSkus) {
            if (TextUtils.equals(ownedSku, "9992")) {
                CoreComponent.saveSetting("water_style_black", "no_watermark");
                removeWM = true;
                break;
            }
        }

        if (!removeWM) {
            CoreComponent.saveSetting("water_style_black", "watermark_black");
        }

        Logger2.debug("GooglePayManager", "devx  mGoogleSkuIdsList---" + ownedSkus.toString());
    }

    @Override
    public void onPurchaseSuccess(GoogleSkuDetail skuDetail) {
        Logger2.debugFromCaller("devx  buyProductSuccess购买成功回调");

        // The posted model carries a purchase: view type 1 marks success and the title holds the
        // product id.
        ListItemModel listItemData = new ListItemModel();
        listItemData.setTitle(skuDetail.getProductId());
        listItemData.setViewType(1);

        // The item count holds the matched id: 1 for "9991", 2 for "9992", 0 for any other id.
        int itemType = 0;
        if ("9991".equals(skuDetail.getProductId())) {
            FeatureConfig.update("PAY_AD", true);
            itemType = 1;
        } else if ("9992".equals(skuDetail.getProductId())) {
            itemType = 2;
        }

        listItemData.setItemCount(itemType);
        // Updates the in-memory list and the stored list, so checkProductStatus sees the purchase
        // before the next purchase query runs.
        manager.ownedSkuIds.add(skuDetail.getProductId());
        GoogleSkuStore.getInstance().addPurchasedSku(skuDetail.getProductId());

        EventDispatcher.post(listItemData);
    }

    @Override
    public void onOperationFail(int code, String failmsg) {
        Logger2.debug("GooglePayManager", "devx----googleOperationFail--code--" + code + "---failmsg--" + failmsg);

        // View type 2 marks a failure; only the message goes into the event, and the code is
        // logged.
        ListItemModel listItemData = new ListItemModel();
        listItemData.setSubtitle(failmsg);
        listItemData.setViewType(2);

        EventDispatcher.post(listItemData);
    }

    @Override
    public void onServiceConnected(boolean success) {
        Logger2.debug("GooglePayManager", "devx  isServiceConnected");
        // Purchases are queried on every connection, while pendingProductIds is used once and then
        // cleared.
        manager.queryPurchasedItems();
        if (manager.pendingProductIds != null) {
            manager.queryAvailableItems(manager.pendingProductIds);
            manager.pendingProductIds = null;
        }
    }
}
