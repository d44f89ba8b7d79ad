/*
 * Holds what FaceTransitionGroupFilter saves in its static sharedState: three framebuffers, face
 * data and two times. -1 in startMs or endMs means unset.
 */
package caldaren.vilo.im.gpuimagemodule.newplay.thuglife;

import caldaren.vilo.im.gpuimagemodule.core.GpuFramebuffer;
import caldaren.vilo.im.gpuimagemodule.newplay.YoYoFaceInfo;

class SegmentState {
    final FaceTransitionGroupFilter owner;
    GpuFramebuffer currentSegment;
    GpuFramebuffer previousSegment;
    GpuFramebuffer nextSegment;
    long startMs;
    long endMs;
    YoYoFaceInfo faceData;

    SegmentState(FaceTransitionGroupFilter owner) {
        this.owner = owner;
        startMs = -1;
        endMs = -1;
    }
}
