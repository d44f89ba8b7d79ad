/*
 * Saves the product details and the owned product ids as '!'-separated strings in FeatureConfig,
 * and reads them back into lists. One shared instance is used through getInstance. The manager
 * loads from it at construction, and the callback saves to it after each query or purchase.
 */
package caldaren.vilo.im.thirdpartymodule.googlepay;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import caldaren.vilo.im.app.BaseConfig;
import caldaren.vilo.im.util.CommonUtil;
import re.vilo.framework.log.Logger2;
import re.vilo.framework.prefs.FeatureConfig;
import re.vilo.framework.ui.BaseApplication;
import re.vilo.framework.utils.SystemInfoUtils;

public class GoogleSkuStore {

    private static GoogleSkuStore instance = null;

    public static GoogleSkuStore getInstance() {
        if (instance == null) {
            synchronized (GoogleSkuStore.class) {
                if (instance == null) {
                    instance = new GoogleSkuStore();
                }
            }
        }
        return instance;
    }

    public void saveAllSkuDetails(Collection<GoogleSkuDetail> skuDetails) {
        Iterator<GoogleSkuDetail> iterator = skuDetails.iterator();

        String result;
        GoogleSkuDetail entry;
        // The update part runs after each body pass, so every entry adds "id:price!"; two entries
        // a/1 and b/2 give "a:1!b:2!", and an empty collection saves "".
        for (result = ""; iterator.hasNext(); result = result + entry.getProductId() + ":" + entry.getPrice() + "!") {
            entry = iterator.next();
        }

        Logger2.debug("GoogleSkuStoreCollecter", "devx 所有item列表 result---" + result);
        FeatureConfig.update("google_all_sku_store", result);
    }

    public void savePurchasedSkuIds(Collection<String> skuIds) {
        Iterator<String> iterator = skuIds.iterator();

        String result;
        String productId;
        // Each id is followed by "!", so ids x and y are saved as "x!y!".
        for (result = ""; iterator.hasNext(); result = result + productId + "!") {
            productId = iterator.next();
        }

        Logger2.debug("GoogleSkuStoreCollecter", "devx 购买的item的id的list result--" + result);
        FeatureConfig.update("google_purchased_sku_store", result);
    }

    /**
     * Reads the stored list instead of the manager's list, so the duplicate check uses what was
     * last saved.
     */
    public void addPurchasedSku(String skuId) {
        ArrayList<String> oldSkuIds = loadPurchasedSkuIds();
        boolean contains = false;

        for (String oldSkuId : oldSkuIds) {
            if (oldSkuId.equals(skuId)) {
                contains = true;
            }
        }

        // Writes only when the id is new, so adding an id that is already stored changes nothing.
        if (!contains) {
            oldSkuIds.add(skuId);
            savePurchasedSkuIds(oldSkuIds);
        }
    }

    public ArrayList<GoogleSkuDetail> loadAllSkuDetails() {
        ArrayList<GoogleSkuDetail> allSkuDetails = new ArrayList<>();

        try {
            List<String> productList = new ArrayList<>();
            String productListStr = FeatureConfig.getString("google_all_sku_store");
            if (CommonUtil.isValid(productListStr)) {
                productList = SystemInfoUtils.split(productListStr, "!");
            }

            for (String s : productList) {
                // Splits at the first colon, so "a:1:2" gives id "a" and price "1:2".
                int idx = s.indexOf(":");
                // An entry without a colon is logged and skipped, and it is reported as an
                // exception only when the package name matches one particular value.
                if (idx < 0) {
                    Logger2.error("GoogleSkuStoreCollecter", "getAllProduectSet  error, s:" + s);
                    Exception e = new Exception("getAllProduectSet error,s:" + s);
                    if (BaseConfig.packageName.equalsIgnoreCase("artsmaker.vilo.im")) {
                        BaseApplication.getInstance().reportException(e);
                    }

                    continue;
                }

                String productID = s.substring(0, idx);
                String priceStr = s.substring(idx + 1, s.length());
                GoogleSkuDetail detail = new GoogleSkuDetail();
                detail.setProductId(productID);
                detail.setPrice(priceStr);
                allSkuDetails.add(detail);
            }
        } catch (Exception e) {
            Logger2.logWithThrowable("GoogleSkuStoreCollecter", "getAllProduectSet1 error", e);
        }

        return allSkuDetails;
    }

    public ArrayList<String> loadPurchasedSkuIds() {
        ArrayList<String> ownedSkuIdsList = new ArrayList<>();
        List<String> myProductList = new ArrayList<>();
        String myProductListStr = FeatureConfig.getString("google_purchased_sku_store");
        // An invalid stored string gives an empty list.
        if (CommonUtil.isValid(myProductListStr)) {
            myProductList = SystemInfoUtils.split(myProductListStr, "!");
        }

        for (String productId : myProductList) {
            ownedSkuIdsList.add(productId);
        }

        return ownedSkuIdsList;
    }
}
