package caldaren.vilo.im.tietiedatamodule.download;

/**
 * Why a catalogue download failed: an error code (4 download or network failure, 5 task error,
 * 6 unzip failure, 7 mobile network not allowed) and a message.
 */
public class TieException extends Exception {
    final int code;

    public TieException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
