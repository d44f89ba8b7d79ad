/*
 * A merged film's location, camera direction, shot durations and hyper version, filled in through
 * setters and then written out with Java serialization.
 */
package caldaren.vilo.im.takevideomodule.takescenario;

import caldaren.vilo.im.takevideomodule.model.ReLocationInfo;

import java.io.Serializable;

/**
 * Shot information of a merged film, serialized next to the film as its video config.
 */
public class ScenarioVideoInfos implements Serializable {
    /**
     * A fixed id keeps earlier saved configs readable after compatible field changes; a different
     * id would make them fail to deserialize.
     */
    private static final long serialVersionUID = 1;

    private ReLocationInfo location;
    private int cameraDirection;
    private int[] shotDurations;
    private int hyperVersion;

    public void setLocation(ReLocationInfo location) {
        this.location = location;
    }

    public void setCameraDirection(int cameraDirection) {
        this.cameraDirection = cameraDirection;
    }

    /**
     * The array is kept as given, so later changes by the caller show up in what is written.
     */
    public void setShotDurations(int[] shotDurations) {
        this.shotDurations = shotDurations;
    }

    public void setHyperVersion(int hyperVersion) {
        this.hyperVersion = hyperVersion;
    }
}
