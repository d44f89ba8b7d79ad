/*
 * Stand-in for the phone's media player (android.media.MediaPlayer), which reads any media file it is
 * given. A Robolectric shadow on top of Robolectric's own (which plays a source only once told its
 * length): a data source that is a file on the host (a path, a file: URI, or a descriptor open on a
 * file, seen through /proc/self/fd) that FFmpeg (JavaCV) reads as sound or moving picture gets the
 * file's length, and its picture size if it has video, and so plays. Any other source (not a file, a
 * picture, not media) is left to Robolectric's player: unless a test registered it, it fails as before.
 */
package device;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;

import org.bytedeco.ffmpeg.global.avutil;
import org.bytedeco.javacv.FFmpegFrameGrabber;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@Implements(MediaPlayer.class)
public class ShadowMediaPlayerFiles extends ShadowMediaPlayer {
    private int width;
    private int height;

    @Implementation
    @Override
    protected void setDataSource(String path) throws IOException {
        probe(DataSource.toDataSource(path), new File(path));
        super.setDataSource(path);
    }

    @Implementation
    @Override
    protected void setDataSource(Context context, Uri uri) throws IOException {
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            probe(DataSource.toDataSource(context, uri), new File(uri.getPath()));
        }
        super.setDataSource(context, uri);
    }

    @Implementation
    @Override
    protected void setDataSource(FileDescriptor fd, long offset, long length) throws IOException {
        if (offset == 0) { // the host file the descriptor is open on, read from its start
            probe(DataSource.toDataSource(fd, offset, length),
                    new File("/proc/self/fd/" + ReflectionHelpers.getField(fd, "fd")));
        }
        super.setDataSource(fd, offset, length);
    }

    /** Tells Robolectric's player the file's length, and keeps its picture size, if FFmpeg reads it as media. */
    private void probe(DataSource source, File file) {
        width = height = 0;
        if (!file.isFile()) {
            return;
        }
        avutil.av_log_set_level(avutil.AV_LOG_ERROR);
        try (FFmpegFrameGrabber grabber = new FFmpegFrameGrabber(file)) {
            grabber.start();
            int ms = (int) (grabber.getLengthInTime() / 1000);
            if (grabber.hasAudio() || grabber.hasVideo() && ms > 0) { // a picture is a video of no length
                addMediaInfo(source, new MediaInfo(ms, 0));
                width = grabber.getImageWidth();
                height = grabber.getImageHeight();
            }
        } catch (Exception | LinkageError e) {
            // not media: Robolectric's player refuses it
        }
    }

    @Implementation
    @Override
    protected int getVideoWidth() {
        return width;
    }

    @Implementation
    @Override
    protected int getVideoHeight() {
        return height;
    }
}
