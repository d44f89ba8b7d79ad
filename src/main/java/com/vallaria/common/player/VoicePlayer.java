/*
 * Wraps one lazily created MediaPlayer per index and keeps its own playing, paused and muted flags
 * beside the engine. load() creates the engine or resets the existing one, chooses an asset or
 * file source, prepares it synchronously and then attaches the completion and error listeners.
 * start, pause, resume and stop set the flags and drive the engine. Status codes go to an optional
 * RecordCallback, and ErrorListener reads and writes the package-private fields directly.
 */
package com.vallaria.common.player;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.vallaria.common.record.RecordCallback;

import java.io.File;
import java.io.FileInputStream;

import re.vilo.framework.log.Logger2;
import re.vilo.framework.utils.SystemInfoUtils;

public class VoicePlayer
{
  private MediaPlayer mediaPlayer; //播放引擎
  String path;
  boolean playing;
  private boolean paused;
  boolean looping;
  private boolean stopping;
  private boolean invalid;
  private Context context;
  /**
   * Last volume stored by setVolume; reused by unmute and when a new engine is created.
   */
  private float volume;
  RecordCallback callback;
  int index;
  String tag;
  private boolean muted;

  public VoicePlayer(Context context, int index)
  {
    tag = "VoicePlayer";

    playing = false;
    paused = false;
    looping = false;
    stopping = false;
    invalid = false;
    volume = 0.5F;
    callback = null;
    muted = false;
    this.context = context;
    this.index = index;
    // For index 3 the tag becomes VoicePlayer_3.
    tag += "_" + index;
  }

  public boolean isMuted() {
    return muted;
  }

  public void mute() {
    muted = true;
    if (mediaPlayer != null) {
      mediaPlayer.setVolume(0.0F, 0.0F);
    }
  }

  public void unmute() {
    muted = false;
    if (mediaPlayer != null)
      mediaPlayer.setVolume(volume, volume);
  }

  public void setCallback(RecordCallback playerCallback)
  {
    callback = playerCallback;
  }

  /**
   * Both applying and storing the value are skipped while there is no engine or while muted, so
   * unmute restores the last volume stored before muting.
   */
  public void setVolume(float newVolume)
  {
    if ((mediaPlayer != null) && (!muted))
    {
      mediaPlayer.setVolume(newVolume, newVolume);
      volume = newVolume;
    }
  }

  public void seekTo(int msec)
  {
    if (mediaPlayer != null)
    {
      mediaPlayer.seekTo(msec);
    }
  }

  public void load(String source)
  {
    try
    {
      // An invalid player reports status 10 and loads nothing.
      if (invalid)
      {
        if (callback != null) {
          callback.onStatus(10, index, 0);
        }

        return;
      }

      // An empty source is logged with the caller trace and reported as status 10; path keeps its
      // previous value.
      if (SystemInfoUtils.isEmpty(source))
      {
        Logger2.error(tag, source + " " + Logger2.getCallerTrace());

        if (callback != null) {
          callback.onStatus(10, index, 0);
        }

        return;
      }

      path = source;
      AssetFileDescriptor assetFd;

      if (mediaPlayer == null)
      {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setLooping(false);
        // This works only because the engine was just assigned, since setVolume ignores a null
        // engine.
        setVolume(this.volume);
        mediaPlayer.setOnPreparedListener(new PreparedListener(this));
      }
      else
      {
          // An engine that is paused or playing reports status 11 before reset() discards its
          // current source.
          if ((isPaused()) || (isPlaying()))
          {
          if (stopping) {
            stopping = stop(true, true);
          }

          if (callback != null) {
            callback.onStatus(11, index, 0);
          }
        }

        mediaPlayer.reset();
      }

      // Sources starting with assets_resources are opened from the app assets by that same string;
      // anything else is treated as a filesystem path.
      if (source.startsWith("assets_resources"))
      {
        assetFd = context.getAssets().openFd(source);
        // The descriptor may be closed once setDataSource returns, so finally closes it whether or
        // not setting the source succeeds.
        try
        {
          mediaPlayer.setDataSource(assetFd.getFileDescriptor(), assetFd.getStartOffset(), assetFd.getLength());
        }
        finally
        {
          assetFd.close();
        }
      }
      else
      {
        File file = new File(source);
        FileInputStream inputStream = new FileInputStream(file);
        try
        {
          mediaPlayer.setDataSource(inputStream.getFD());
        }
        finally
        {
          inputStream.close();
        }
      }

      // prepare() blocks until the source is ready; the completion and error listeners are
      // attached only after it succeeds.
      mediaPlayer.prepare();

      mediaPlayer.setOnCompletionListener(new CompletionListener(this));
      mediaPlayer.setOnErrorListener(new ErrorListener(this));
    }
    catch (Exception e)
    {
      // Any failure, such as a missing file or a failed prepare, is reported as status 9 and
      // logged.
      if (callback != null) {
        callback.onStatus(9, index, 0);
      }

      Logger2.logException(tag, e);
    }

    // Mute is reapplied after every load, whether it succeeded or not, so a muted player stays
    // silent on the new engine.
    if (muted) mute();
  }

  public void setLooping(boolean loop)
  {
    looping = loop;

    if (mediaPlayer != null)
      mediaPlayer.setLooping(loop);
  }

  /**
   * Sets the flags before starting and does no state check, so calling it before a successful load
   * leaves the engine to reject the call.
   */
  public void start()
  {
    if (mediaPlayer != null)
    {
      paused = false;
      playing = true;
      mediaPlayer.start();
    }
  }

  public void pause()
  {
    // Acts only while the engine is really playing and not already paused, so repeated pauses do
    // nothing.
    if ((mediaPlayer != null) && (mediaPlayer.isPlaying()) && (!paused))
      try
      {
        paused = true;
        playing = false;
        mediaPlayer.pause();
      }
      catch (Exception e)
      {
        Logger2.logException(tag, e);
      }
  }

  /**
   * Resumes only from a pause made through pause(); the engine restarts from its paused position.
   */
  public void resume()
  {
    if ((mediaPlayer != null) && (paused))
      try
      {
        paused = false;
        playing = true;
        mediaPlayer.start();
      }
      catch (Exception e)
      {
        Logger2.logException(tag, e);
      }
  }

  /**
   * Clears path and both flags, stops the engine, and returns false on every path; an exception
   * from the engine's stop is printed and ignored.
   */
  public boolean stop(boolean... flags)
  {
    boolean firstFlag = false;
    path = null;

    if (flags.length > 0) {
      firstFlag = flags[0];
    }
    if (mediaPlayer != null)
    {
    	try
    	{
    		playing = false;
    		paused = false;
    		mediaPlayer.stop();
    	}catch (Exception e) {
			e.printStackTrace();
		}
     

      // stop() and stop(true) report status 10 to a set callback, while stop(true, true) reports
      // nothing.
      if ((flags.length >= 2) || (callback == null)) {
        return false;
      }
      callback.onStatus(10, index, 0);
    }

    return false;
  }

  public boolean isPlaying()
  {
    return playing;
  }

  public boolean isPaused()
  {
    return paused;
  }
}
