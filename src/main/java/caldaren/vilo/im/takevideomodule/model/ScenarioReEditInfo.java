/*
 * Serializable record of the editing choices for one media item: filter, music selection and
 * volume, mute, location text, topic, PM2.5 data, edit flags, edit duration and an import flag.
 * Apart from plain accessors, getScenarioReEditInfo restores a saved instance. It reads the file
 * at MediaFileSystem.getMusicInfoPath(mediaName) and deserializes it with ObjectSerializer, so
 * this one file holds the whole edit record.
 */
package caldaren.vilo.im.takevideomodule.model;

import com.vallaria.common.data.ObjectSerializer;

import caldaren.vilo.im.takevideomodule.media.MediaFileSystem;

import java.io.Serializable;

import re.vilo.framework.utils.FileHelper;

public class ScenarioReEditInfo implements Serializable
{
    private static final long serialVersionUID = 1;

    private int mFilterIndex;
    private int mFilterID;
    private int mMusicId;
    private String mMusicPath;
    private String mLocationInfo;
    private String mTopic;
    private String mMusicName;
    private String mMusicType;

    private boolean isMute;
    private float  mMusicVolume;
    /**
     * Starts at -1 rather than 0, so a record with no setPM25 call differs from one holding a zero
     * reading.
     */
    private int mPM25 = -1;
    /**
     * Starts as the same constant string that ReLocationInfo uses as its default place fields.
     */
    private String mPM25Location = "+T-23==53-X7-+YuRG";
    // 标注编辑完成
    private boolean isEditOver = false;
    // 标注二次编辑
    private boolean isReEdit;

    private int mEditDuration;
    private boolean isImport;

    public int getFilterIndex()
    {
        return mFilterIndex;
    }

    public void setFilterIndex(int filterIndex)
    {
        this.mFilterIndex = filterIndex;
    }

    public int getFilterID() {
        return mFilterID;
    }

    public void setFilterID(int mFilterID) {
        this.mFilterID = mFilterID;
    }

    public int getPM25()
    {
        return mPM25;
    }

    public void setPM25(int pm25)
    {
        this.mPM25 = pm25;
    }

    public String getPM25Location()
    {
        return mPM25Location;
    }

    public void setPM25Location(String pm25Location)
    {
        this.mPM25Location = pm25Location;
    }

    public float getMusicVolume()
    {
        return mMusicVolume;
    }

    /**
     * Writes the field that getMusicVolume returns; there is no other volume setter.
     */
    public void setMusicVolumn(float mMusicVolume)
    {
        this.mMusicVolume = mMusicVolume;
    }

    public boolean isMute()
    {
        return isMute;
    }

    public void setMute (boolean isMute)
    {
        this.isMute = isMute;
    }

    public int getMusicId()
    {
        return mMusicId;
    }

    public void setMusicId(int mMusicId)
    {
        this.mMusicId = mMusicId;
    }

    public void setMusicPath(String mMusicPath)
    {
        this.mMusicPath = mMusicPath;
    }

    public String getMusicPath()
    {
        return mMusicPath;
    }

    public String getLocationInfo()
    {
        return mLocationInfo;
    }

    public void setLocationInfo(String locationInfo)
    {
        this.mLocationInfo = locationInfo;
    }

    public String getMusicName()
    {
        return mMusicName;
    }

    public void setMusicName(String mMusicName)
    {
        this.mMusicName = mMusicName;
    }

    public String getMusicType() { return mMusicType; }

    public void setMusicType(String mMusicType) { this.mMusicType = mMusicType; }

    public boolean isEditOver() {
        return isEditOver;
    }

    public void setEditOver(boolean isEditOver) {
        this.isEditOver = isEditOver;
    }

    public boolean isReEdit() {
        return isReEdit;
    }

    /**
     * Pairs with isReEdit.
     */
    public void setIsReEdit(boolean isReEdit) {
        this.isReEdit = isReEdit;
    }

    public int getEditDuration() {
        return mEditDuration;
    }

    /**
     * Units are whatever the caller supplies; this class only stores the value.
     */
    public void setEditDuration(int editDuration) {
        this.mEditDuration = editDuration;
    }

    public boolean isImport() {
        return isImport;
    }

    public void setImport(boolean isImport) {
        this.isImport = isImport;
    }

    public String getTopic() {
        return mTopic;
    }

    public void setTopic(String topic) {
        this.mTopic = topic;
    }

    /**
     * Returns null when no file exists for mediaName. Otherwise it casts the deserialized object,
     * so a file holding another type throws ClassCastException. The path is computed twice, once
     * for the existence check and once for the read.
     */
    public static ScenarioReEditInfo getScenarioReEditInfo(String mediaName)
    {
        ScenarioReEditInfo info = null;
        if (FileHelper.exists(MediaFileSystem.getMusicInfoPath(mediaName)))
        {
            info = (ScenarioReEditInfo) ObjectSerializer
                    .deserialize(FileHelper.readFile(MediaFileSystem.getMusicInfoPath(mediaName)));
        }
        return info;
    }


}
