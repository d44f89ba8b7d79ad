package com.vallaria.protocol;

/**
 * Optional nested struct of YoyoSwitchReq (checksumInfo), sent through writeNested and readNested
 * as a length-prefixed block. Nothing in the app reads or writes fields of its own, so the block is
 * empty; readNested skips any bytes a longer block carries.
 */
public class YoyoSwitchInfo extends BaseStruct {

    public YoyoSwitchInfo() {
        fields = new boolean[0];
    }
}
