/*
 * Holds the per-frame buffers for placing faces. A process method reads the detector's scale,
 * passes detectorBuffer to its setMatrix, and lets GeometryUtil fill resultBuffer and an
 * eight-float block per face for a 375x375 input. The getters copy those floats into two reusable
 * native-order direct ByteBuffers. Until a process method runs, the arrays hold zeros.
 */
package caldaren.vilo.im.gpuimagemodule.newplay;

import caldaren.vilo.im.gpuimagemodule.face.FaceDetector;
import caldaren.vilo.im.gpuimagemodule.sticker.GeometryUtil;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class FaceFrameBuffers {
    private float[] resultBuffer;
    private float[] faceBuffers;
    private float[] detectorBuffer;
    private ByteBuffer faceByteBuffer;
    private ByteBuffer resultByteBuffer;
    private final int inputWidth = 375;
    private final int inputHeight = 375;
    private float faceScale = 0.0F;
    /**
     * The face count sizes faceBuffers and rotationMatrix. faceParams must hold four floats per
     * face.
     */
    public int faceCount = 1;
    // Four floats per face; the fourth is overwritten with the current scale on each frame.
    private float[] faceParams = new float[]{187.5F, 233.0F, 79.0F, 0.0F};
    private float[] rotationMatrix;

    public FaceFrameBuffers(int count) {
        this.faceCount = count;
        this.resultBuffer = new float[8];
        this.faceBuffers = new float[8 * this.faceCount];
        // 106 x,y pairs, 212 floats, handed to the detector's setMatrix each frame.
        this.detectorBuffer = new float[106 * 2];
        // Four bytes per float, so two faces take 16 floats and 64 bytes.
        this.faceByteBuffer = ByteBuffer.allocateDirect(this.faceBuffers.length * 4).order(ByteOrder.nativeOrder());
        this.resultByteBuffer = ByteBuffer.allocateDirect(this.resultBuffer.length * 4).order(ByteOrder.nativeOrder());
    }

    public float[] getDetectorBuffer() {
        return this.detectorBuffer;
    }

    /**
     * The array is stored as given, not copied. Its length must be at least 4 * faceCount, because
     * each process call writes index i*4+3.
     */
    public void setFaceParams(float[] params) {
        this.faceParams = params;
    }

    public void processFrame(int width, int height, int screenRotation) {
        this.faceScale = FaceDetector.getInstance().scale;
        for(int i = 0; i < faceCount; i++)
            this.faceParams[i * 4 + 3] = this.faceScale;
        FaceDetector.getInstance().setMatrix(this.detectorBuffer);
        GeometryUtil.computeQuadCoords(this.resultBuffer, width, height, this.faceBuffers,
                this.inputWidth, this.inputHeight, this.detectorBuffer, this.faceScale, this.faceParams,
                this.faceCount, screenRotation);
    }

    public void processFrameWithMatrix(int width, int height) {
        this.faceScale = FaceDetector.getInstance().scale;
        for(int i = 0; i < faceCount; i++)
            this.faceParams[i * 4 + 3] = this.faceScale;
        // A new matrix of nine floats per face is allocated on every call.
        this.rotationMatrix = new float[9 * this.faceCount];

        FaceDetector.getInstance().setMatrix(this.detectorBuffer);
        GeometryUtil.computeQuadCoords(this.resultBuffer, width, height, this.faceBuffers, 
                this.inputWidth, this.inputHeight, this.detectorBuffer, this.faceScale, this.faceParams,
                this.faceCount, this.rotationMatrix, 0);

        GeometryUtil.transformPoints(this.rotationMatrix, 0, this.detectorBuffer);
    }

    /**
     * faceIndex must be below faceCount. The same buffer is returned on every call, so the next
     * call overwrites the previous face. Its position stays 0 because only the float view advances.
     */
    public ByteBuffer getFaceBuffer(int faceIndex) {
        ((Buffer) this.faceByteBuffer).clear();
        this.faceByteBuffer.asFloatBuffer().put(this.faceBuffers, faceIndex * 8, 8);
        return this.faceByteBuffer;
    }

    /**
     * Works like getFaceBuffer: all eight result floats are written through a float view, so the
     * byte buffer's position stays at 0.
     */
    public ByteBuffer getResultBuffer() {
        ((Buffer) this.resultByteBuffer).clear();
        this.resultByteBuffer.asFloatBuffer().put(this.resultBuffer);
        return this.resultByteBuffer;
    }
}
