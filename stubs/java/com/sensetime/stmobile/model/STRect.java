// Stand-in for com.sensetime.stmobile.model.STRect of the SenseTime face tracker SDK (not served
// on Maven Central): a face bounding box in image pixels.
package com.sensetime.stmobile.model;

public class STRect {
    public int left;
    public int top;
    public int right;
    public int bottom;

    public STRect(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
