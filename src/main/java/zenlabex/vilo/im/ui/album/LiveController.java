/*
 * Process-wide state for the live album screen, reached through getInstance. It keeps three lists:
 * liveInfos holds the items the user picked, displayList holds the grid contents, and editableList
 * holds the editable drafts. reloadNpaData, deleteSelected and muxLiveItems hand work to
 * background jobs, which fill or trim these lists and then call back through the registered
 * LiveLoadListener. The class also holds the current album and the pending photo and video flags.
 */
package zenlabex.vilo.im.ui.album;

import android.os.Message;

import caldaren.vilo.im.cameramodule.message.MessageEvent;
import caldaren.vilo.im.takevideomodule.draft.DraftManager;
import caldaren.vilo.im.takevideomodule.draft.model.DraftModel;
import caldaren.vilo.im.takevideomodule.media.MediaFileSystem;
import caldaren.vilo.im.takevideomodule.takeNpa.MessageWrapper;
import caldaren.vilo.im.takevideomodule.takeNpa.NPAVideoDataModel;
import caldaren.vilo.im.util.CommonUtil;

import java.util.ArrayList;

import zenlabex.vilo.im.logic.importVideo.VideoAlbum;
import zenlabex.vilo.im.ui.album.model.LiveInfo;

import re.vilo.framework.event.EventBus;
import re.vilo.framework.utils.thread.task.TaskExecutor;

public class LiveController {
    private VideoAlbum album;

    /**
     * Returns the single instance held by LiveControllerHolder, which is created when that holder
     * class is first loaded.
     */
    public static final LiveController getInstance() {
        return LiveControllerHolder.instance;
    }

    public void setListener(LiveLoadListener listener) {
        this.listener = listener;
    }

    /**
     * Read by LoadNpaJob and RemoveLiveItemsJob when they finish. If it is null, no callback is
     * made.
     */
    LiveLoadListener listener;

    
    /**
     * The selected items. They are matched against display entries by display name, not by object
     * identity.
     */
    ArrayList<LiveInfo> liveInfos = new ArrayList<>();
    ArrayList<LiveInfo> displayList = new ArrayList<>();
    ArrayList<LiveInfo> editableList = new ArrayList<>();

    public void addLiveInfo(LiveInfo liveInfo){
        if(CommonUtil.isValid(liveInfo)){
            liveInfos.add(liveInfo);
        }
    }

    public void removeLiveInfo(LiveInfo liveInfo){
        // Removes every entry that has the same display name and posts message 1010 with the
        // removed index each time. The i-- keeps the loop from skipping the element that shifts
        // into slot i after a removal.
        if(CommonUtil.isValid((Object) liveInfos) && CommonUtil.isValid(liveInfo)){
            for(int i = 0; i < liveInfos.size(); i++){
                if(liveInfo.getDisplayName().equals(liveInfos.get(i).getDisplayName())){
                    liveInfos.remove(i);
                    EventBus.post(new MessageWrapper(Message.obtain(null, 1010, i, 0, "obj_live_event")));
                    i--;
                }
            }
        }
    }

    public int getLiveCount(){
        return liveInfos != null ? liveInfos.size() : 0;
    }

    public ArrayList<LiveInfo> getSelectedItems() {
        // Returns the live list itself, or null when CommonUtil.isValid rejects it. Callers that
        // change the returned list change the controller's own state.
        return CommonUtil.isValid((Object) liveInfos) ? liveInfos : null;
    }

    /**
     * 读取所有草稿箱的npa
     */
    public void reloadNpaData() {
        TaskExecutor.execute(new LoadNpaJob(this), "getAllNPaData");
    }

    public ArrayList<LiveInfo> getDisplayList(){
        return displayList != null ? displayList : null;
    }

    public ArrayList<LiveInfo> getEditableList(){
        return editableList;
    }

    public synchronized void deleteSelected() {
        TaskExecutor.execute(new RemoveLiveItemsJob(this), "LiveControllerdeleteItem bydanny");
    }

    /**
     * Called from RemoveLiveItemsJob.runTask. It walks the selection backwards and strips each
     * item's name out of displayList and editableList.
     */
    final void deleteSelectedLocal() {
        ArrayList<LiveInfo> selectedItems = LiveController.getInstance().getSelectedItems();
        // 列表item remove
        if (CommonUtil.isValid((Object) selectedItems)) {
            for (int i = selectedItems.size() - 1; i >= 0; i--) {
                removeItem(selectedItems.get(i));
            }
        }
    }

    /**
     * 将所有display和editable中包含的条目都删除
     * @param item
     */
    public void removeItem(LiveInfo item){
        // Both loops run from the end, so removing the entry at i does not shift entries that are
        // still to be visited. Every entry with a matching display name is removed, not only the
        // first one.
        if(CommonUtil.isValid((Object) displayList)){
            for(int i = displayList.size() -1; i >=0; i--){
                if(displayList.get(i).getDisplayName().equals(item.getDisplayName()))
                    displayList.remove(i);
            }
        }
        if(CommonUtil.isValid((Object) editableList)){
            for(int i = editableList.size()-1; i >= 0; i--){
                if(editableList.get(i).getDisplayName().equals(item.getDisplayName()))
                    editableList.remove(i);
            }
        }
    }

    /**
     * 获取当前选取的liveItems，挨个删除文件
     */
    final void deleteSelectedFiles() {
        // Runs after deleteSelectedLocal in the same job, and relies on liveInfos still holding
        // the selection at that point.
        ArrayList<LiveInfo> selectedItems = LiveController.getInstance().getSelectedItems();
        if (CommonUtil.isValid((Object) selectedItems)) {
            for (int i = selectedItems.size() - 1; i >= 0; i--) {
                deleteVideoFile(selectedItems.get(i).getDisplayName());
            }
        }
    }

    /**
     * Deletes the media folder named after the item, then removes the draft with the same name.
     * The draft is matched using a DraftModel that carries only that name.
     */
    private void deleteVideoFile(String displayName){
        MediaFileSystem.deleteMediaFolder(displayName);
        DraftModel draft = new DraftModel();
        draft.setName(displayName);
        DraftManager.getInstance().removeDraft(draft);
    }

    public void muxLiveItems(ArrayList<NPAVideoDataModel> npaVideos) {
        // Posts message 102 before the mux job is queued.
        EventBus.post(new MessageEvent(Message.obtain(null,
                102)));
        TaskExecutor.execute(new MuxLiveJob(this, npaVideos), "Muxer_Live_Job");
    }

    /**
     * Empties all three lists. The fragment calls this in onDestroyView.
     */
    public void clearAll(){
        liveInfos.clear();
        displayList.clear();
        editableList.clear();
    }

    /**
     * Leaves the selection in liveInfos untouched. LoadNpaJob calls this before it rebuilds the
     * grid.
     */
    public void clearDisplay(){
        displayList.clear();
        editableList.clear();
    }

    private boolean loading = false;
    public void setLoading(boolean loading){
        this.loading = loading;
    }

    public boolean isLoading(){
        return loading;
    }

    public void setAlbum(VideoAlbum va){
        // A new album replaces the current one only when none is set or the titles differ; an
        // album with the same title keeps the existing object. The va argument must not be null
        // once an album is set, because its title is read.
        if(album == null || !album.getAlbumTitle().equals(va.getAlbumTitle())){
            album = va;
        }
    }

    public VideoAlbum getAlbum(){
        return album;
    }

    public void clearAlbum(){
        album = null;
    }

    private boolean pendingVideo = false;
    private boolean pendingPhoto = false;
    /**
     * Type 0 means photo, and any other value, not only 1, means video. clearPendingFlag and
     * isPendingFlag use the same mapping.
     */
    public void setPendingFlag(int type){
        if(type == 0){
            pendingPhoto = true;
        } else {
            pendingVideo = true;
        }
    }
    public void clearPendingFlag(int type){
        if(type == 0){
            pendingPhoto = false;
        } else {
            pendingVideo = false;
        }
    }

    public boolean isPendingFlag(int type){
        if(type == 0){
            return pendingPhoto;
        } else {
            return pendingVideo;
        }
    }

    public void resetFlags(){
        pendingVideo = false;
        pendingPhoto = false;
    }
}
