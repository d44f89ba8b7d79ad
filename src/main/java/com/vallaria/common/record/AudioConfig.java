/*
 * Holds the default recording output path and a buffer size that AudioRecorder.init rewrites.
 */
package com.vallaria.common.record;

import android.os.Environment;

/**录音设置*/
public class AudioConfig
{
  public static final String recordPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/music_recode.wav";
  public static int bufferSize = 2048;
}
