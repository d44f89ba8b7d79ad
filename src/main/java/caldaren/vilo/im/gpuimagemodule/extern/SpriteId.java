/*
 * Identifies a sprite by groupId and ttieId together with a timestamp; all three fields are public
 * and mutable.
 */
package caldaren.vilo.im.gpuimagemodule.extern;

public class SpriteId {
    public int groupId = 0;
    public int ttieId = 0;
    public long timestamp = 0;

    public SpriteId(int groupID,int ttieID,long timestamp) {
        this.groupId = groupID;
        this.ttieId = ttieID;
        this.timestamp = timestamp;
    }

    /**
     * other must be non-null.
     */
    public SpriteId(SpriteId other) {
        this.groupId = other.groupId;
        this.ttieId = other.ttieId;
        this.timestamp = other.timestamp;
    }

    /**
     * The string leaves out timestamp, so two ids that differ only in time print the same.
     */
    @Override
    public String toString() {
        return "SpriteID [groupID=" + groupId 
                + ", ttieID=" + ttieId + "]";
    }
}
