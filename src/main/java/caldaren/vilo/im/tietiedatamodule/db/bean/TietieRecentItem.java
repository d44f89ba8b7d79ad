/*
 * Plain bean for a recently used item: its id, its URL and a timestamp, with a toString for logs.
 */
package caldaren.vilo.im.tietiedatamodule.db.bean;

/**
 * Inherits getUrlReal from TietieBaseBean, yet getItemUrl returns itemUrl exactly as stored.
 */
public class TietieRecentItem extends TietieBaseBean {
    private int itemId;
    private String itemUrl;
    private long timestamp;

    public void setItemId(int value) {
        this.itemId = value;
    }

    public int getItemId() {
        return this.itemId;
    }

    public void setItemUrl(String value) {
        this.itemUrl = value;
    }

    public String getItemUrl() {
        return this.itemUrl;
    }

    public void setTimestamp(long value) {
        this.timestamp = value;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    @Override
    public String toString() {
        return "TietieRecentItem{" + "item_id=" + itemId + ", item_url=" + itemUrl + ", timestamp=" + timestamp  + "}";
    }
}
