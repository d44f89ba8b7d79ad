package caldaren.vilo.im.takevideomodule.draft.model;

/**
 * One row of the "draft" table: a recorded live clip, keyed by its media name, the name of the
 * clip's folder under the video dir. Callers name that key the data dir, the video path or the
 * name; all of them are the media name.
 */
public class DraftModel {
    private Long id;
    private String mediaName;
    private String reserve;

    public void setId(Long id) {
        this.id = id;
    }

    public String getMediaName() {
        return mediaName;
    }

    public void setMediaName(String mediaName) {
        this.mediaName = mediaName;
    }

    public String getName() {
        return mediaName;
    }

    public void setName(String name) {
        this.mediaName = name;
    }

    public void setDataDir(String dataDir) {
        this.mediaName = dataDir;
    }

    public void setVideoPath(String videoPath) {
        this.mediaName = videoPath;
    }

    public String getReserve() {
        return reserve;
    }

    public void setReserve(String reserve) {
        this.reserve = reserve;
    }
}
