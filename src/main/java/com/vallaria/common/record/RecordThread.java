/*
 * Runs on the thread that AudioRecorder.startRecord starts. It reads the recorder's AudioRecord in
 * 4096-byte blocks, hands each block to write and reports events to the callback, until stopRecord
 * sets state to 1 or a read fails.
 */
package com.vallaria.common.record;

import re.vilo.framework.log.Logger2;

/**音频录制线程*/
class RecordThread implements Runnable
{
  final AudioRecorder recorder;
  short[] shorts;
  byte[] buffer;
  int chunkSize;

  RecordThread(AudioRecorder audioRecorder)
  {
    recorder = audioRecorder;
    shorts = null;
    buffer = null;
    // Upper bound in bytes for each read call inside readFully.
    chunkSize = 512;
  }

  /**分块读取音频，直到填满指定长度*/
  int readFully(byte[] target, int length)
  {
    int offset = 0;
    int chunk = chunkSize;

    while (offset < length)
    {
      int count = recorder.audioRecord.read(target, offset, chunk);
      // A negative count after some data ends the loop and keeps the bytes read. On the first read
      // it makes offset negative, so the error code is returned.
      if (count < 0 && offset > 0)
        break;
      offset=offset+count;
      if (offset <= 0)
      {
        break;
      }
      // Zero bytes ends filling early, e.g. 1536 bytes then 0 returns 1536.
      if (count <= 0)
      {
        break;
      }

      // E.g. with length 4096 and offset 3840, the last read asks for 256 bytes.
      chunk = length - offset > chunkSize ? chunkSize : length - offset;
    }

    return offset;
  }

  public void run()
  {
	  buffer = new byte[4096];
 	  // Loops until stopRecord sets state to 1.
 	  while (recorder.state != 1)
    {
	 	
      int i = readFully(buffer, 4096);
      if (i > 0)
      {
        if (recorder.measuring)
        {
          recorder.updatePeak(shorts, i >> 1);
        }

        recorder.write(buffer, i);
        
        if (recorder.callback != null)
        {
          // Only full 4096-byte blocks reach onData 13. Shorter blocks are still written but only
          // logged.
          if (i == 4096)
          recorder.callback.onData(13, buffer, i, 0);
          else
            Logger2.error("Recorder", " res != RecoderConfig.RecBufSize");
        }
      }
      if (i == 0)
      {
        if (recorder.callback != null)
        {
        	// A read that got nothing is reported as event 12, and the loop keeps going.
        	recorder.callback.onData(12, null, i, 0);
        }
      }
      // A negative read code ends the thread after reporting 14.
      if (i < 0)
      {
        if (recorder.callback != null)
        {
        	recorder.callback.onData(14, null, i, 0);
        }

        Logger2.error("Recorder", "Record error, error=" + i);
        return;
      }
    }

    Logger2.verbose("Recorder", "run over");
  }

}
