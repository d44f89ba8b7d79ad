/*
 * Process-wide singleton that routes calls by integer index to VoicePlayer instances kept in a
 * SparseArray and forwards recording calls to one VoiceRecorder. initPlayer must run for an index
 * before the other player calls act; for an unknown index they do nothing or return false. The
 * player and record callbacks are kept here so that players and recorders created later still
 * receive them.
 */
package com.vallaria.common.record;

import android.util.SparseArray;

import com.vallaria.common.player.VoicePlayer;

import re.vilo.framework.ui.BaseApplication;

public class VoiceManager
{
  private static VoiceManager instance;
  private SparseArray<VoicePlayer> players = null; //播放引擎,index对应引擎
  private VoiceRecorder voiceRecorder = null; //录音控制
  private RecordCallback playerCallback = null;
  private RecordCallback recordCallback = null;
  
  private VoiceManager()
  { 
    voiceRecorder = new VoiceRecorder();
    players = new SparseArray<>();
  }

  /**
   * Created lazily on the first call.
   */
  public static VoiceManager getInstance()
  {
    if (instance == null)
    {
      instance = new VoiceManager();
    }

    return instance;
  }

  public void setRecordCallback(RecordCallback callback)
  {
    recordCallback = callback;

    if (voiceRecorder != null)
      voiceRecorder.setCallback(recordCallback);
  }

  /**
   * The callback is set again after create() because VoiceRecorder forwards it only to a recorder
   * that already exists.
   */
  public synchronized boolean createRecorder() {
    boolean created = voiceRecorder.create();
    voiceRecorder.setCallback(recordCallback);
    return created;
  }

  public synchronized void releaseRecorder() {
    voiceRecorder.release();
  }

  public synchronized void closeRecorder() {
    voiceRecorder.close();
  }

  public synchronized boolean startRecord() {
    return voiceRecorder.start();
  }

  public synchronized void checkReady() {
    voiceRecorder.checkReady();
  }

  public synchronized boolean isRecording() {
    return voiceRecorder.isRecording();
  }

  /**
   * A null callback is also cleared from every existing player; a non-null one reaches existing
   * players only on their next initPlayer.
   */
  public void setPlayerCallback(RecordCallback callback)
  {
    playerCallback = callback;

    if ((callback == null) && (players != null))
      for (int i = 0; i < players.size(); i++)
        players.valueAt(i).setCallback(null);
  }

  /**初始化播放引擎*/
  public void initPlayer(int index)
  {
    VoicePlayer player = players.get(index);

    if (player != null)
      player.setCallback(playerCallback);
    else
    {
      player = new VoicePlayer(BaseApplication.getContext(), index);
      players.put(index, player);
      player.setCallback(playerCallback);
    }
  }

  public void loadFile(int index, String filePath)
  {
    VoicePlayer player = players.get(index);

    if (player != null)
      player.load(filePath);
  }

  public void startPlayer(int index)
  {
    VoicePlayer player = players.get(index);

    if (player != null)
      player.start();
  }

  public boolean isPlayerPlaying(int index)
  {
    VoicePlayer player = players.get(index);

    return player != null ? player.isPlaying() : false;
  }

  public void pausePlayer(int index)
  {
    VoicePlayer player = players.get(index);

    if (player != null)
      player.pause();
  }

  public boolean stopPlayer(int index)
  {
    VoicePlayer player = players.get(index);

    // Stopping with no flags reports status 10 when the player has a callback.
    return player != null ? player.stop(new boolean[0]) : false;
  }

  public void setPlayerVolume(int index, float volume)
  {
    VoicePlayer player = players.get(index);

    if (player != null)
      player.setVolume(volume);
  }

  public void seekPlayer(int index, double time)
  {
    VoicePlayer player = players.get(index);

    if (player != null)
    {
      // Seconds become truncated milliseconds: 1.2509 gives 1250.
      int timeMillli = (int)(time * 1000);
      player.seekTo(timeMillli);
    }
  }

  public void mutePlayer(int index) {
    VoicePlayer player = players.get(index);
    if (player != null)
      player.mute();
  }

  public boolean isPlayerMuted(int index) {
    VoicePlayer player = players.get(index);

    return player != null ? player.isMuted() : false;
  }

  public void unmutePlayer(int index) {
    VoicePlayer player = players.get(index);
    if (player != null)
      player.unmute();
  }
}
