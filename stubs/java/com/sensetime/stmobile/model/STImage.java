// Stand-in for com.sensetime.stmobile.model.STImage of the SenseTime face tracker SDK (not served
// on Maven Central): an image buffer handed to the tracker.
package com.sensetime.stmobile.model;

public class STImage {
    public byte[] imageData;
    public int width;
    public int height;
}
