/*
 * Owns at most one AudioRecorder and passes start, close, readiness and release calls to it, doing
 * nothing or returning false while none exists. create() builds and opens the recorder at 44100 Hz
 * with 2 channels, writing to path.
 */
package com.vallaria.common.record;

import re.vilo.framework.log.Logger2;

public class VoiceRecorder
{
  private AudioRecorder recorder; //录音流
  private String path;
  RecordCallback callback = null;

  public VoiceRecorder()
  {
	//默认保存路径  
    path = " ";
  }

  public void close() {
    if (recorder != null)
      recorder.close();
  }

  public boolean isRecording()
  {
    return recorder == null ? false : recorder.isRecording();
  }

  public boolean create() {
    boolean result = false;
    // Returns false when a recorder already exists, and on open failure drops the new one so a
    // later create() can retry.
    if (recorder == null) {
      recorder = new AudioRecorder(path, 44100, 2, 32000);

      if (!recorder.open(path, 44100, 2, 32000)) {
        Logger2.error("VoiceRecorder", ">>>创建AudioRecord失败");
        recorder = null;
      } else {
        result = true;
      }
    }
    return result;
  }

  public void setCallback(RecordCallback recordCallback) {
    callback = recordCallback;

    if (recorder != null)
      recorder.setCallback(recordCallback);
  }

  public boolean start()
  {
    return recorder == null ? false : recorder.startRecord();
  }

  public void checkReady()
  {
    if (recorder != null)
      recorder.isReady();
  }

  public void release()
  {
    if (recorder != null)
    {
      // Stops and releases capture, then drops the recorder so the next create() builds a fresh
      // one.
      recorder.stopRecord();
      recorder = null;
    }
  }

}
