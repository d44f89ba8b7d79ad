/*
 * Base for the GPU filters, holding the shader sources, program handle, attribute and uniform
 * locations, and the quad vertex and texture-coordinate buffers that draw tasks read. Public
 * methods do no GL work themselves; they post Runnables to GlThreadRunner so program setup,
 * uniforms and drawing run on the GL thread. A frame flows from setTexture, which locks the input,
 * to setSize, which derives outputSize. renderFrame then posts TimestampTask, which calls
 * onDestroy for the draw and then notifyFrameTime.
 */
package caldaren.vilo.im.gpuimagemodule.filter;

import caldaren.vilo.im.gpuimagemodule.core.GlThreadRunner;
import caldaren.vilo.im.gpuimagemodule.core.GpuFramebuffer;
import caldaren.vilo.im.gpuimagemodule.core.NoOpFramebufferOutput;
import caldaren.vilo.im.gpuimagemodule.core.TextureCoords;
import caldaren.vilo.im.gpuimagemodule.extern.GpuSize;
import caldaren.vilo.im.gpuimagemodule.extern.Rotation;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class BaseFilter extends NoOpFramebufferOutput {
    protected static String VERTEX_SHADER =
                    "attribute vec4 position;\n" +
                    "attribute vec4 inputTextureCoordinate;\n" +
                    " \n" +
                    "varying vec2 textureCoordinate;\n" +
                    " \n" +
                    "void main()\n" +
                    "{\n" +
                    "    gl_Position = position;\n" +
                    "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                    "}";

    /**
     * Same source as VERTEX_SHADER: the clip-space position passes through and the xy texture
     * coordinate goes on to the fragment stage.
     */
    protected static String IDENTITY_VERTEX_SHADER =
                    "attribute vec4 position;\n" +
                    "attribute vec4 inputTextureCoordinate;\n" +
                    " \n" +
                    "varying vec2 textureCoordinate;\n" +
                    " \n" +
                    "void main()\n" +
                    "{\n" +
                    "    gl_Position = position;\n" +
                    "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                    "}";

    protected static String FRAGMENT_SHADER =
                    "varying highp vec2 textureCoordinate;\n" +
                    " \n" +
                    "uniform sampler2D inputImageTexture;\n" +
                    " \n" +
                    "void main()\n" +
                    "{\n" +
                    "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                    "}";

    /**
     * Full-screen quad in clip space, ordered bottom-left, bottom-right, top-left, top-right,
     * which draws as two triangles with GL_TRIANGLE_STRIP and 4 vertices.
     */
    public static final float[] QUAD_VERTICES = {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f
    };

    protected String vertexShaderSource;
    protected String fragmentShaderSource;
    public int positionAttribLocation;
    public int inputTextureUniformLocation;
    public int texCoordAttribLocation;
    public int program;
    /**
     * Locked in setTexture; the draw tasks unlock it and set it to null once the frame is drawn.
     */
    public GpuFramebuffer inputFramebuffer;
    public GpuSize outputSize;
    protected boolean flipped = false;
    protected Rotation rotation = Rotation.NORMAL;
	public String fragmentShaderOverride = null;

    /**
     * 8 floats of 4 bytes each; direct native-order memory is what glVertexAttribPointer reads
     * from a Buffer.
     */
    public ByteBuffer vertexBuffer = ByteBuffer.allocateDirect(QUAD_VERTICES.length * 4).order(ByteOrder.nativeOrder());
    public ByteBuffer textureCoordBuffer = ByteBuffer.allocateDirect(TextureCoords.coords.length * 4).order(ByteOrder.nativeOrder());
    public ByteBuffer flippedTextureBuffer;

    public BaseFilter(String vertexShaderSource, String fragmentShaderSource) {
        vertexBuffer.asFloatBuffer().put(QUAD_VERTICES);
        textureCoordBuffer.asFloatBuffer().put(TextureCoords.coords);
        flippedTextureBuffer = ByteBuffer.allocateDirect(TextureCoords.coords.length * 4).order(ByteOrder.nativeOrder());
        flippedTextureBuffer.asFloatBuffer().put(TextureCoords.getCoords(Rotation.NORMAL, false, true));

        this.vertexShaderSource = vertexShaderSource;
        this.fragmentShaderSource = fragmentShaderSource;
        // -1 marks that no program has been built yet.
        program = -1;
    }

    public BaseFilter() {
        this(VERTEX_SHADER,FRAGMENT_SHADER);
    }

    @Override
    public void renderFrame(double timestamp, int targetIndex) {
        // Cleanup the inputs and generate the pending frames
        GlThreadRunner.post(new TimestampTask(this, timestamp));
    }

    /**
     * The lock is held until the draw step unlocks it; a null frameBuffer fails here with a
     * NullPointerException.
     */
    @Override
    public void setTexture(GpuFramebuffer frameBuffer, int targetIndex) {
        inputFramebuffer = frameBuffer;
        inputFramebuffer.lock();
    }

    @Override
    public void setSize(GpuSize size) {
        // When flipped is true, outputSize is left as it was. Example: 1280x720 with ROTATION_90
        // gives 720x1280, while NORMAL or ROTATION_180 keeps 1280x720.
        if (flipped == false) {
            if (rotation == Rotation.NORMAL || rotation == Rotation.ROTATION_180)
                outputSize = new GpuSize(size.width, size.height);
            else
                outputSize = new GpuSize(size.height, size.width);
        }
    }

    public void setOutputSize(GpuSize newSize) {
        GlThreadRunner.post(new SetInputFrameTask(this, newSize));
    }

    /**
     * The per-frame draw step; subclasses override it to set uniforms first, or to skip drawing,
     * before the base draw.
     */
    public void onDestroy() {
        GlThreadRunner.post(new DrawFrameTask(this));
    }

    @Override
    public void start() {
        GlThreadRunner.post(new InitProgramTask(this));
    }

    @Override
    public void stop() {
        GlThreadRunner.post(new DestroyProgramTask(this));
    }

    public void setFloatByName(String name, float val) {
        GlThreadRunner.post(new SetUniformFloatByNameTask(this, name, val));
    }

    public void setFloat(int location, float val) {
        GlThreadRunner.post(new SetUniformFloatTask(this, location, val));
    }

    public void setInteger(int location, int val) {
        GlThreadRunner.post(new SetUniformIntTask(this, location, val));
    }

    public void setFloatVec3(int location, float X, float Y, float Z) {
        GlThreadRunner.post(new Vec3UniformTask(this, location, X, Y, Z));
    }

    public void setFloatVec2ByName(String name, float X, float Y) {
        GlThreadRunner.post(new Vec2UniformTask(this, name, X, Y));
    }

    public void setRotation(Rotation rotHint, boolean flipHorizontal, boolean flipVertical) {
        GlThreadRunner.post(new SetRotationTask(this, rotHint, flipHorizontal, flipVertical));
    }
}
