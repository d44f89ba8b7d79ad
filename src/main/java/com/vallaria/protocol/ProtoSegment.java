package com.vallaria.protocol;

/**
 * Element of a CompositeListPacket list, sent through writePacket and readPacket as a
 * length-prefixed block. Nothing in the app reads or writes fields of its own, so the block is
 * empty; readNested skips any bytes a longer block carries.
 */
public class ProtoSegment extends BaseStruct {

    public ProtoSegment() {
        fields = new boolean[0];
    }
}
