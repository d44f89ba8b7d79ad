package caldaren.vilo.im.thirdpartymodule.googlepay;

/**
 * One product of the billing service, read with Gson from its SKU or purchase JSON (the keys
 * "productId" and "price").
 */
public class GoogleSkuDetail {
    private String productId;
    private String price;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
