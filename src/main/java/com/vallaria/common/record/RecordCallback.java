package com.vallaria.common.record;

public abstract interface RecordCallback
{
  /**
   * The recorder reports through onData and the players through onStatus, with the player index as
   * the second argument.
   */
  public abstract void onData(int paramInt1, byte[] paramArrayOfByte, int paramInt2, int paramInt3);

  public abstract void onStatus(int paramInt1, int paramInt2, int paramInt3);
}
