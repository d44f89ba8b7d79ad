package com.vallaria.common.player;

import android.media.MediaPlayer;

import re.vilo.framework.log.Logger2;

/**
 * End of a track. A looping player restarts by itself and never gets here. Status 10 (play
 * ended) is reported only if the player was still marked playing, so a completion that follows
 * an error, which ErrorListener has already reported, is not reported twice.
 */
class CompletionListener
  implements MediaPlayer.OnCompletionListener
{
  final VoicePlayer player;

  CompletionListener(VoicePlayer voicePlayer)
  {
    player = voicePlayer;
  }

  public void onCompletion(MediaPlayer mediaPlayer)
  {
    Logger2.info(player.tag, "voice player completed, path:" + player.path);
    if (player.playing)
    {
      player.playing = false;
      if (player.callback != null) {
        player.callback.onStatus(10, player.index, 0);
      }
    }
  }
}
