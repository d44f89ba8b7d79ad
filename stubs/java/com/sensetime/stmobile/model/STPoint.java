// Stand-in for com.sensetime.stmobile.model.STPoint of the SenseTime face tracker SDK (not served
// on Maven Central): one face landmark.
package com.sensetime.stmobile.model;

public class STPoint {
    private float x;
    private float y;

    public STPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
