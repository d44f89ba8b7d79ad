// Stand-in for com.sensetime.stmobile.model.STMobile106 of the SenseTime face tracker SDK (not
// served on Maven Central): one tracked face with its 106 landmarks and head pose.
package com.sensetime.stmobile.model;

public class STMobile106 {
    private STRect rect;
    private float score;
    private STPoint[] points_array;
    private float yaw;
    private float pitch;
    private float roll;
    private float eye_dist;
    private int ID;

    public STMobile106(STRect rect, float score, STPoint[] points_array, float yaw, float pitch,
                       float roll, float eye_dist, int ID) {
        this.rect = rect;
        this.score = score;
        this.points_array = points_array;
        this.yaw = yaw;
        this.pitch = pitch;
        this.roll = roll;
        this.eye_dist = eye_dist;
        this.ID = ID;
    }

    public STRect getRect() {
        return rect;
    }

    public float getScore() {
        return score;
    }

    public STPoint[] getPoints_array() {
        return points_array;
    }

    public float getYaw() {
        return yaw;
    }

    public float getPitch() {
        return pitch;
    }

    public float getRoll() {
        return roll;
    }

    public float getEye_dist() {
        return eye_dist;
    }

    public int getID() {
        return ID;
    }
}
