/*
 * Data type codes as Mp4Muxer.writeVideoFrame reads them: 0 is video, 1 is audio.
 */
package caldaren.vilo.im.takevideomodule.takeNpa;

public class TrackTypes {

    public static int TYPE_VIDEO = 0;
    public static int TYPE_AUDIO = 1;
}
