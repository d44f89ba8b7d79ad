/*
 * Holds HatFilter geometry saved while recording, restored later during playback.
 */
package caldaren.vilo.im.gpuimagemodule.newplay.catchsun;

import java.nio.ByteBuffer;

class FrameSnapshot {
    ByteBuffer vertices;
    ByteBuffer texCoords;
    float[] points;
}
