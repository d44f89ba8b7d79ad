/*
 * Handles a MediaPlayer error for the owning VoicePlayer by clearing its playing flag, reporting
 * status 10 with its index to any callback, and logging the error codes.
 */
package com.vallaria.common.player;

import android.media.MediaPlayer;

import re.vilo.framework.log.Logger2;

class ErrorListener
  implements MediaPlayer.OnErrorListener
{
  final VoicePlayer player;

  ErrorListener(VoicePlayer voicePlayer)
  {
    player = voicePlayer;
  }

  public boolean onError(MediaPlayer mediaPlayer, int what, int extra)
  {
      if (player.playing)
      {
      player.playing = false;
    }

    if (player.callback != null) {
      player.callback.onStatus(10, player.index, 0);
    }

    Logger2.error(player.tag, "voice error, what:" + what + "  extra:" + extra + " mIndex:" + player.index + " path: " + player.path);

    // Returning false marks the error unhandled, so MediaPlayer then calls its completion
    // listener.
    return false;
  }
}
