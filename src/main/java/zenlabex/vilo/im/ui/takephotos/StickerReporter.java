/*
 * Plays a sticker's looping background music and sends statistics events about sticker clicks,
 * shots, page views and sticker use. A single VoicePlayer is created in the constructor and shared
 * by every method. playSticker loads and starts a track, and applyFilter and release resume or
 * pause it. The report methods only forward item ids, group ids and camera or beauty values to
 * StatAgent.
 */
package zenlabex.vilo.im.ui.takephotos;

import android.content.Context;

import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;
import caldaren.vilo.im.util.CommonUtil;

import com.vallaria.common.player.VoicePlayer;
import com.vallaria.common.camera.CameraProvider;

import zenlabex.vilo.im.logic.edit.EditLiveLogic;
import zenlabex.vilo.im.statistics.event.report.StatAgent;
import zenlabex.vilo.im.ui.newplay.NewPlayItemUtils;

public class StickerReporter {

    private VoicePlayer player;

    public StickerReporter(Context context) {
        // The second constructor argument is passed through as given.
        player = new VoicePlayer(context, 1);
    }

    /**
     * Resumes playback only when the item is in neither the video list nor the matting list and
     * does not need matting; otherwise the player stays paused.
     */
    public void applyFilter(TieTieItem2 item){
        if(player != null){
            boolean isVideo = NewPlayItemUtils.isInVideoList(item.getItem_filter_effect());
            boolean isMatting = NewPlayItemUtils.isInMattingList(item);
            if (!isVideo && !isMatting && !NewPlayItemUtils.needsMatting(item)) {
                player.resume();
            }
        }
    }

    /**
     * Pauses rather than stops, so applyFilter can resume the same track later.
     */
    public void release(){
        if(player != null){
            player.pause();
        }
    }

    /**
     * Always stops the current track first. A new track starts only for items that
     * isUnsupportedItem accepts and whose music name is non-empty, and it loops until stopped or
     * paused.
     */
    public void playSticker(TieTieItem2 item){
        player.stop();
        if(NewPlayItemUtils.isUnsupportedItem(item)) {
            String musicName = NewPlayItemUtils.getMusicName(item);
            if (!musicName.equals("")) {
                player.load(musicName);
                player.setLooping(true);
                player.start();
            }
        }
    }

    public void reportStickerClick(TieTieItem2 item){
        if (CommonUtil.isValid(item)) {
            StatAgent.sendEventWithPairs(21204,
                    "stickerid", "" + item.getItem_id(),  "group", "" + item.getGroup_id());

        }
    }

    public void reportShoot(TieTieItem2 item){
        if (null != item) {
            // The camera value is 1 when the camera id is 0 and 2 for any other id, so the front
            // and back camera are told apart.
            StatAgent.sendEventWithPairs(21411,
                    "group", "" + item.getGroup_id(), "stickerid", "" + item.getItem_id(), "camera", (CameraProvider.getInstance().getCameraId() == 0 ? 1 : 2) + "");
            StatAgent.sendEventWithPairs(21814,
                    "beauty", EditLiveLogic.getInstance().encodeLevels());
        }
    }

    public void reportPageView(){
        StatAgent.sendEvent(21820);
    }

    public void reportStickerUse(TieTieItem2 item){
        StatAgent.sendEventWithPairs(21850,
                "stickerid", "" + item.getItem_id(), "group", "" + item.getGroup_id());
        // Two events are sent for each use: one carrying the sticker and group ids, and one with
        // no pairs.
        StatAgent.sendEvent(21851);
    }
}
