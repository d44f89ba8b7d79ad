/*
 * Forwards recorded audio chunks from the VoiceManager callback into the manager's NpaRecorder
 * while recording is on. Each chunk is copied into a JniByteArray from the shared pool and kept
 * referenced across the sink call. Other events are only logged.
 */
package caldaren.vilo.im.takevideomodule.takeNpa;

import com.vallaria.common.record.RecordCallback;
import com.vallaria.jni.avffmpeg.JniByteArray;

import re.vilo.framework.log.Logger2;

class AudioDataListener implements RecordCallback {

    final TakeNpaManager manager;

    AudioDataListener(TakeNpaManager manager) {

        this.manager = manager;
    }

    @Override
    public void onData(int event, byte[] data, int pos, int rate) {

        if(event == 13 && manager.recording){

            JniByteArray buffer = manager.bufferPool.get(data.length);
            // Only the first pos bytes are copied.
            buffer.appendBytes(data, 0, pos);
            buffer.Ref();

            manager.videoSink.onAudioData(buffer);

            buffer.Unref();

        }else if (manager.recording) {
            Logger2.error(manager.logTag,"onReadAudioDataEvent onRecordNotify error, event: " + event);
        }
    }

    @Override
    public void onStatus(int event, int status, int errorcode) {

    }
}
