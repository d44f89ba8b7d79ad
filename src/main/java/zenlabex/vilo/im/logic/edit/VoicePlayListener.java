/*
 * Playback callback that ignores audio data and only reacts to status 9, by logging the error
 * argument as an index.
 */
package zenlabex.vilo.im.logic.edit;

import com.vallaria.common.record.RecordCallback;

import re.vilo.framework.log.Logger2;

class VoicePlayListener implements RecordCallback {
    final VoiceHelper owner;

    VoicePlayListener(VoiceHelper helper) {
        this.owner = helper;
    }

    @Override
    public void onData(int type, byte[] data, int size, int param) {

    }

    @Override
    public void onStatus(int status, int error, int cookie) {
        // 9: 播放失败
        if (status == 9) {
            Logger2.error("VoiceHelper", "onPlayNotify,event VM_PLAY_FAIL,  index: " + error);
        }
    }
}
