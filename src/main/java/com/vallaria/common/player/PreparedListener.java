/*
 * Logs, under the owning VoicePlayer's tag, that its MediaPlayer finished preparing, with the
 * loaded path; no player state changes.
 */
package com.vallaria.common.player;

import android.media.MediaPlayer;

import re.vilo.framework.log.Logger2;

class PreparedListener
  implements MediaPlayer.OnPreparedListener
{
  final VoicePlayer player;

  PreparedListener(VoicePlayer voicePlayer)
  {
    player = voicePlayer;
  }

  public void onPrepared(MediaPlayer mediaPlayer)
  {
    Logger2.info(player.tag, "voice player prepared, path:" + player.path);
  }
}
