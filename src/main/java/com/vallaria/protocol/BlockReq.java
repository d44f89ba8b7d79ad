/*
 * Request of type 46 carrying two required members, a target uid and a block flag, each with a
 * presence flag in slots 4 and 5 of the fields array. writeFields and readFields place them after
 * the inherited part, each behind an int marker, and throw _Exception when either is unset or
 * marked absent.
 */
package com.vallaria.protocol;

import java.nio.ByteBuffer;

public class BlockReq extends Packet {
    private int targetUid = 0;
    private boolean block = false;

    public BlockReq() {
        // Six slots so that indices 4 and 5 exist for this class's flags.
        fields = new boolean[6];
        for (int i = 0; i < 6; ++i) {
            fields[i] = false;
        }
        // Must equal the case number in MessageCodec.decode that constructs this class.
        setType(46);
    }

    public boolean hasTargetUid() {
        return fields[4];
    }

    public int getTargetUid() {
        // Returns 0 while the flag is unset, whatever the field holds.
        return fields[4] ? targetUid : 0;
    }

    public BlockReq setTargetUid(int targetUid) {
        this.targetUid = targetUid;
        fields[4] = true;
        return this;
    }

    public boolean hasBlock() {
        return fields[5];
    }

    public boolean isBlock() {
        return fields[5] ? block : false;
    }

    public BlockReq setBlock(boolean block) {
        this.block = block;
        fields[5] = true;
        return this;
    }

    @Override
    public void readFields(ByteBuffer _bytes) throws _Exception {
        super.readFields(_bytes);
        // A negative marker fails the read; any non-negative marker is accepted, not only the 1
        // that writeFields emits.
        if (readInt(_bytes) < 0) {
            throwMissingField("BlockReq.readBytes()", "target_uid");
        } else {
            setTargetUid(readInt(_bytes));
        }
        if (readInt(_bytes) < 0) {
            throwMissingField("BlockReq.readBytes()", "block");
        } else {
            setBlock(readBoolean(_bytes));
        }
    }

    @Override
    public void writeFields(ByteBuffer _bytes) throws _Exception {
        super.writeFields(_bytes);
        if (!hasTargetUid()) {
            throwMissingField("BlockReq.writeBytes()", "target_uid");
        } else {
            // Marker 1 then the value; with both members set this part is 4 + 4 + 4 + 1 = 13
            // bytes.
            _bytes.putInt(1);
            writeInt(_bytes, getTargetUid());
        }
        if (!hasBlock()) {
            throwMissingField("BlockReq.writeBytes()", "block");
        } else {
            _bytes.putInt(1);
            writeBoolean(_bytes, isBlock());
        }
    }
}
