/*
 * Callbacks through which the billing connection, the item and purchase queries and the purchase
 * flow report their results.
 */
package caldaren.vilo.im.thirdpartymodule.googlepay;

import java.util.ArrayList;

interface GooglePayListener {

    void onServiceConnected(boolean isSuccess);

    void onSkuDetailsLoaded(ArrayList<GoogleSkuDetail> skuDetails, boolean isSuccess);

    void onOwnedSkusLoaded(ArrayList<String> ownedItems, boolean isSuccess);

    void onPurchaseSuccess(GoogleSkuDetail skuDetail);

    void onOperationFail(int responseCode, String message);
}
