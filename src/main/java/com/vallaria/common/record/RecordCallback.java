/*
 * Callback for data chunks and status events, keyed by event code.
 */
package com.vallaria.common.record;

public abstract interface RecordCallback
{
  public abstract void onData(int event, byte[] data, int pos, int rate);

  public abstract void onStatus(int event, int index, int errorCode);
}
