/*
 * Carries the face data the animation code reads from FaceDetector, filled in one of three ways.
 * loadFromDetector keeps the detector's own objects, deepCopyFromDetector builds new rect, size
 * and point objects for the first face only, and copyFrom shares every object of another instance.
 * Use the deep copy when the snapshot must not follow later changes to the detector's objects.
 */
package caldaren.vilo.im.gpuimagemodule.newplay;

import caldaren.vilo.im.gpuimagemodule.extern.GpuSize;
import caldaren.vilo.im.gpuimagemodule.face.FaceDetector;

import com.sensetime.stmobile.model.STMobile106;
import com.sensetime.stmobile.model.STPoint;
import com.sensetime.stmobile.model.STRect;

import re.vilo.framework.log.Logger2;

/**
 * In order to animation calculation, brief some attributes which
 * belong to FaceDetector
 */
public class YoYoFaceInfo {
    public String TAG = "YoYoFaceInfo";
    public int faceCount;
    public float faceRoll;
    public int faceAction;
    public STRect faceRect;
    /**
     * Holds the detector's whole landmark array after loadFromDetector, but a single entry after
     * deepCopyFromDetector.
     */
    public STMobile106[] points106;
    public GpuSize faceSize;

    public YoYoFaceInfo(){
        this.faceCount = 0;
        faceSize = new GpuSize();
    }
    /**
     * Shallow: afterwards both instances share the same points array, rect and size objects.
     */
    public void copyFrom(YoYoFaceInfo other) {
        Logger2.verbose(TAG,"106Point    copy");
        this.points106 = other.points106;
        this.faceCount = other.faceCount;
        this.faceRect = other.faceRect;
        this.faceRoll = other.faceRoll;
        this.faceAction = other.faceAction;
        this.faceSize = other.faceSize;
    }

    public void loadFromDetector(){
        points106 = FaceDetector.getInstance().prevLandmarks;
        faceCount = FaceDetector.getInstance().faceCount;
        faceRect = FaceDetector.getInstance().rect;
        // In both loaders faceRoll comes from the detector's scale field and faceAction from its
        // width field.
        faceRoll = FaceDetector.getInstance().scale;
        faceAction = FaceDetector.getInstance().width;
        faceSize = FaceDetector.getInstance().getViewport();
    }

    /**
     * Deep-copies the detector's current face data.
     */
    public void deepCopyFromDetector(){
        Logger2.verbose(TAG,"106Point    deepCopyFaceDetectorInfo");
        // Needs at least one landmark set; faceCount below keeps the detector's full count even
        // though only the first face's points are copied.
        copyPoints(FaceDetector.getInstance().prevLandmarks[0]);
        faceCount = FaceDetector.getInstance().faceCount;
        faceRect = new STRect(FaceDetector.getInstance().rect.left,FaceDetector.getInstance().rect.top,FaceDetector.getInstance().rect.right,FaceDetector.getInstance().rect.bottom);
        faceRoll = FaceDetector.getInstance().scale;
        faceAction = FaceDetector.getInstance().width;
        faceSize = new GpuSize(FaceDetector.getInstance().getViewport().width,FaceDetector.getInstance().getViewport().height);
    }
    /**
     * Rebuilds the rect and every point as new objects, then copies score, yaw, pitch, roll, eye
     * distance and ID into a new one-element array.
     */
    private void copyPoints(STMobile106 mobile106){
        points106 = new STMobile106[1];
        STRect rect = null;
        STPoint[] point = null;
         rect = new STRect(mobile106.getRect().left,mobile106.getRect().top,mobile106.getRect().right,mobile106.getRect().bottom);

        point = new STPoint[mobile106.getPoints_array().length];
        for(int i=0;i<mobile106.getPoints_array().length;i++){
            point[i] = new STPoint(mobile106.getPoints_array()[i].getX(),mobile106.getPoints_array()[i].getY());

       }
        points106[0] = new STMobile106(rect,mobile106.getScore(),point,mobile106.getYaw(),mobile106.getPitch(),mobile106.getRoll(),mobile106.getEye_dist(),mobile106.getID());
    }

    @Override
    public String toString() {
        return "YoYoFaceInfo{" +
                "faceCount=" + faceCount +
                ", faceRoll=" + faceRoll +
                ", faceaction=" + faceAction +
                ", mDataSize=" + faceSize +
                '}';
    }
}
