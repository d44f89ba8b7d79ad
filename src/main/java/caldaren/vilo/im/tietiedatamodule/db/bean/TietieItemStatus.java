/*
 * Tracks one item's download state, progress, expiry and deletion flag, and stores those values as
 * JSON for the database. getItemContenForDB serializes this object with TietieJsonParser's Gson
 * into mItemConten; setItemContenForDB parses such text back and copies six state fields, leaving
 * the item and group ids untouched. DownloadManager reads mDownStatus and mDownloadProgress, and
 * isDelete folds expiry into deletion. Equality and hashing use mItemId alone.
 */
package caldaren.vilo.im.tietiedatamodule.db.bean;

import android.support.annotation.Keep;

import caldaren.vilo.im.tietiedatamodule.manager.TietieJsonParser;

import re.vilo.framework.db.bean.BaseBean;
import re.vilo.framework.log.Logger2;

@Keep
//每一个项目状态对应的属性
public class TietieItemStatus extends BaseBean {
    private static final String TAG = "TietieItemStatus";
    /**
     * Starts at 2, the only value DownloadManager accepts before starting a download, after which
     * it sets 3; isStatusOK is true only for 1.
     */
    public int mDownStatus = 2;//item status
    public float mDownloadProgress;

    public int mExpired;//过期时间（秒），0为不过期
    public boolean mDelete;//标记item是否已经被删除
    public int isSaveAsset = 1;//将item保存在assert目录中
    @re.vilo.framework.annotation.Exclude
    public int mItemId;
    @re.vilo.framework.annotation.Exclude
    public int mGroupId;//group id
    @re.vilo.framework.annotation.Exclude
    private String mItemConten = "";
    public long mDownLoadSeq;

    public TietieItemStatus() {
    }

    public TietieItemStatus(int groupId, int itemId) {
        this.mGroupId = groupId;
        this.mItemId = itemId;
    }

    public int getItemId() {
        return mItemId;
    }

    public void setItemId(int mItemId) {
        this.mItemId = mItemId;
    }

    /**
     * @return mItemConten
     */
    public String getItemConten() {
        return mItemConten;
    }

    /**
     * Also caches the JSON in mItemConten, so getItemConten afterwards returns this snapshot.
     */
    public String getItemContenForDB() {
        mItemConten = TietieJsonParser.getInstance().getGson().toJson(this);
        return mItemConten;
    }

    public void setItemContenForDB(String content) {
        try {
            // The raw text is stored before parsing, so it is kept even if parsing throws; the
            // exception is only logged and the state fields keep their previous values.
            this.mItemConten = content;
            TietieItemStatus status = TietieJsonParser.getInstance().getGson().fromJson(mItemConten, TietieItemStatus.class);
            // Gson yields null for null or empty input, which also leaves the fields unchanged;
            // mItemId and mGroupId are not read from the JSON.
            if (status != null) {
                //设置下载状态
                mDownStatus = status.mDownStatus;
                //设置是否保存在assert中
                isSaveAsset = status.isSaveAsset;
                //设置过期时间
                mExpired = status.mExpired;
                //设置是否删除
                mDelete = status.mDelete;
                //设置进度
                mDownloadProgress = status.mDownloadProgress;
                //序列
                mDownLoadSeq = status.mDownLoadSeq;

            }
        } catch (Exception e) {
            Logger2.logException(TAG, e);
        }
    }

    public void setItemConten(String mItemConten) {
        this.mItemConten = mItemConten;
    }

    public int getGroupID() {
        return mGroupId;
    }

    public void setGroupID(int mTitle) {
        this.mGroupId = mTitle;
    }

    public boolean isStatusOK() {
        return mDownStatus == 1;
    }

    public boolean isDelete() {
        // True when explicitly deleted or past expiry, so an expired item counts as deleted
        // without mDelete being set.
        return (mDelete || isExpired());
    }

    //是否过期
    public boolean isExpired() {
        boolean bExpire = false;
        // Zero or negative means the item never expires.
        if (mExpired > 0) {
            long timeStamp = System.currentTimeMillis();
            // mExpired is in seconds while the clock is in milliseconds; the long cast before
            // multiplying avoids int overflow, e.g. 1,700,000,000 * 1000 exceeds the int range but
            // fits in a long.
            if (timeStamp > (((long) mExpired) * 1000)) {
                bExpire = true;
                Logger2.verbose(TAG, "tietie item " + getItemId() + "'s expire is "+ mExpired +" is 过期, so 从内存中移除item!");
            }
        }
        return bExpire;
    }

    @Override
    public String toString() {
        return "TietieItemStatus{" +
                "  mGroupId=" + mGroupId +
                ", mItemId=" + mItemId +
                ", mDownStatus=" + mDownStatus +
                ", mDownloadProgress=" + mDownloadProgress +
                ", mExpired=" + mExpired +
                ", mDelete=" + mDelete +
                ", isSaveAsset=" + isSaveAsset +
                ", mItemConten='" + mItemConten +
                ", mDownLoadSeq=" + mDownLoadSeq +
                '\'' +
                '}';
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj == null) {
            return false;
        } else if (getClass() != obj.getClass()) {
            return false;
        } else {

            // Compares item ids only; group id and state are ignored, so statuses with the same
            // item id in different groups count as equal.
            return mItemId == ((TietieItemStatus) obj).mItemId;

        }
    }

    @Override
    public int hashCode() {
        return mItemId;
    }

    /**
     * itemStatus must not be null. Copies status, JSON text, asset flag, group id, expiry and
     * sequence, but not mItemId, mDelete or mDownloadProgress, so this object keeps its own
     * identity, deletion flag and progress.
     */
    public void valueCopy(TietieItemStatus itemStatus) {
        //设置下载状态
        this.mDownStatus = itemStatus.mDownStatus;
        //设置内容
        this.mItemConten = itemStatus.mItemConten;
        //设置是否保存在assert中
        this.isSaveAsset = itemStatus.isSaveAsset;
        //group id
        this.mGroupId = itemStatus.mGroupId;
        //设置过期时间
        this.mExpired = itemStatus.mExpired;
        //序列
        this.mDownLoadSeq = itemStatus.mDownLoadSeq;
    }
}
