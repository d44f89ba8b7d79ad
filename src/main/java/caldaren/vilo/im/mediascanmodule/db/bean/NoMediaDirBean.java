package caldaren.vilo.im.mediascanmodule.db.bean;

import java.io.File;

/**
 * A directory a scan found without music, with the directory's modification time when it was
 * found; a later change of the directory makes scans look into it again.
 */
public class NoMediaDirBean {
    private Long id;
    private String path;
    private long lastModify;

    public NoMediaDirBean() {
    }

    public NoMediaDirBean(String path) {
        this.path = path;
        this.lastModify = new File(path).lastModified();
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getLastModify() {
        return lastModify;
    }

    public void setLastModify(Long lastModify) {
        this.lastModify = lastModify == null ? 0 : lastModify;
    }

    public long getModifiedTime() {
        return lastModify;
    }
}
