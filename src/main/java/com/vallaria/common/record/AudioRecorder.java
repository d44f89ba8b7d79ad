/*
 * Captures 16-bit PCM through AudioRecord and hands capture to a RecordThread built with this
 * recorder. open() stores the format and builds the AudioRecord through init(); startRecord()
 * starts capture and creates the thread once, and later calls only set the recording flag again.
 * stopRecord() stops capture, sets state to 1, joins the thread and releases the AudioRecord.
 * write() and close() share one lock, so the output stream is never closed while bytes are being
 * written to it.
 */
package com.vallaria.common.record;

import android.media.AudioFormat;
import android.media.AudioRecord;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import re.vilo.framework.log.Logger2;

/**音频录音输出流,录音时先open，录完后close*/
public class AudioRecorder
{
  AudioRecord audioRecord = null;
 /**音频信息缓冲区大小*/
  private int bufferSize = 0;
  private Thread thread = null;
  /**用于音频流输出*/
  private FileOutputStream outputStream = null;
  int state = 0;
  private boolean writing = false;
  Lock lock = new ReentrantLock();

  RecordCallback callback = null;
  private boolean recording = false;
  private int sampleRate;
  private int channels;
  private String path;
  private int peak = 0;
  boolean measuring = false;

  /**
   * Opens immediately with the default path, 44100 Hz and 2 channels.
   */
  public AudioRecorder()
  {
    open(AudioConfig.recordPath, 44100, 2, 32000);
  }

  /**
   * Only stores the format; no AudioRecord exists until open() is called.
   */
  public AudioRecorder(String outputPath, int sampleRateHz, int channelCount, int paramInt3)
  {
    path = outputPath;
    channels = channelCount;
    sampleRate = sampleRateHz;
  }

  public void write(byte[] data, int length)
  {
    // The lock is taken before the writing check so close() cannot null the stream mid-write; each
    // branch releases it.
    lock.lock();

    if (!writing)
    {
        lock.unlock();
    }
    else{
    	try
        {
          if (outputStream != null)
          {
            outputStream.write(data, 0, length);
          }
        }
        catch (IOException e)
        {
          // An IOException is printed and the lock is still released below.
          e.printStackTrace();
        }

        lock.unlock();
    }
 
  }

  public void close()
  {
    // Waits for any write in progress to finish before closing.
    lock.lock();
    try
    {
      if (outputStream != null)
      {
        outputStream.close();
      }
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }

    // These fields are cleared even when closing the stream threw.
    outputStream = null;
    writing = false;
    recording = false;

    lock.unlock();
  }

  public void setCallback(RecordCallback recorderCallback)
  {
    callback = recorderCallback;
  }

  public synchronized boolean open(String outputPath, int sampleRateHz, int channelCount, int paramInt3)
  {
    path = outputPath;
    channels = channelCount;
    sampleRate = sampleRateHz;

    return init();
  }

  /**
   * Returns false when no AudioRecord exists or startRecording throws IllegalArgumentException,
   * and in that case no thread is created.
   */
  public synchronized boolean startRecord()
  {
    boolean ret = false;

    if (audioRecord == null)
    {
      Logger2.error("Recorder", "startRecord error");
    }
    else
    {
      // With a capture thread already running, this only sets the recording flag again and reports
      // success.
      if (thread != null)
      {
        recording = true;
        Logger2.error("Recorder", "startRecord over----------------------");

        ret = true;
      }
      else
      {
    	// Peak and measurement state start fresh for each new capture thread.
    	measuring = false;
    	peak = 0;
        state = 0;

        try
        {
          audioRecord.startRecording();
        }
        catch (java.lang.IllegalArgumentException e)
        {
          e.printStackTrace();
          Logger2.error("Recorder", "startRecording error");
          return ret;
        }

        thread = new Thread(new RecordThread(this));
        thread.start();
        recording = true;

        ret = true;
      }

    }

    return ret;
  }

  public synchronized boolean isRecording()
  {
    return recording;
  }

  /**
   * Returns true whether or not a thread exists.
   */
  public synchronized boolean isReady()
  {
    boolean ret = false;

    if (thread == null)
    {
    }

    ret = true;
    return ret;
  }

  /**
   * Returns true when there is no AudioRecord, otherwise true after the thread has ended and the
   * AudioRecord is released.
   */
  public synchronized boolean stopRecord()
  {
    boolean ret = true;

    if (audioRecord != null)
    {
      audioRecord.stop();
      recording = false;
      state = 1;

      ret = false;

      // join() is retried after every InterruptedException, so release happens only once the
      // capture thread has really finished.
      while (true)
      {
        try
        {
          Logger2.warning("Recorder", "mThreadRecv join before");
          if (thread != null)
          {
            thread.join();
          }
          Logger2.warning("Recorder", "mThreadRecv join after");
        }
        catch (InterruptedException e)
        {
          e.printStackTrace();
          continue;
        }

        thread = null;

        audioRecord.release();
        audioRecord = null;
        ret = true;
        break;
      }
    }

    return ret;
  }

  /**
   * Reuses an existing AudioRecord by reporting whether it is STATE_INITIALIZED; otherwise builds
   * one from sampleRate and channels, with one channel meaning mono and any other count stereo.
   */
  private synchronized boolean init()
  {
    boolean ret = false;

    assert (audioRecord == null);

    if (audioRecord != null)
    {
      ret = audioRecord.getState() == 1;
    }
    else
    {
      bufferSize = AudioRecord.getMinBufferSize(sampleRate, channels == 1 ? AudioFormat.CHANNEL_CONFIGURATION_MONO : AudioFormat.CHANNEL_CONFIGURATION_STEREO, 2);

      // -2 is AudioRecord.ERROR_BAD_VALUE, returned when the format is unsupported; init then
      // returns false.
      if (bufferSize == -2)
        Logger2.error("Recorder", "mBufSize error");
      else{
    	  
          // Rounds the shared size down to a tier: a minimum of 3528 gives 2048, 5000 gives 4096,
          // and 900 stays 900; the AudioRecord itself still gets the unrounded minimum.
          if (bufferSize >= 4096)
          {
            AudioConfig.bufferSize = 4096;
          }
          else if ((bufferSize >= 2048) && (bufferSize < 4096))
          {
            AudioConfig.bufferSize = 2048;
          }
          else if ((bufferSize >= 1024) && (bufferSize < 2048))
          {
            AudioConfig.bufferSize = 1024;
          }
          else
          {
            AudioConfig.bufferSize = bufferSize;
          }

          try
          {
            audioRecord = new AudioRecord(1, sampleRate, channels == 1 ? AudioFormat.CHANNEL_CONFIGURATION_MONO : AudioFormat.CHANNEL_CONFIGURATION_STEREO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
          }
          catch (java.lang.IllegalArgumentException e)
          {
            Logger2.error("Recorder", "AudioRecord IllegalArgumentException Error");
            e.printStackTrace();
            ret = false;
            return ret;
          }

          if (audioRecord.getState() == 1)
          {
            ret = true;
          }
          else
          {
            ret = false;
            Logger2.error("Recorder", "mRecorder state error");
          }        
      }
    }

    return ret;
  }

  /**
   * Raises peak to the largest absolute value among the first len samples; for {-300, 120} with
   * len 2 peak becomes 300. Samples widen to int before negation, so -32768 gives 32768. peak only
   * grows until startRecord resets it.
   */
  void updatePeak(short[] buf, int len)
  {
	 int i = 0;
	 int p = 0;
	 
	 while (len > 0)
	 {
		 p = buf[i++];
		 
		 if (p < 0)
		 {
			 p = -p;
		 }
		 
		 if (peak < p)
		 {
			 peak = p;
		 }
		 
		 len--;
	 }
  }
}
