package caldaren.vilo.im.mediascanmodule;

/**
 * A music file found by the scanner, by its absolute path.
 */
public class MusicFile {
    public String path;

    public MusicFile() {
    }

    public MusicFile(String path) {
        this.path = path;
    }
}
