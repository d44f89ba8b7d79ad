/*
 * Draws an animated rabbit scene: a body picture sequence, the input texture mapped onto each face
 * mesh, and eight rabbit picture sequences placed around the centre. Nine
 * MultiPictureFileRenderAgent objects are loaded from the config's resource lists, and each
 * renderFrame advances them to the progress held in contextValue, in milliseconds. contextValue
 * follows the frame clock until setContextValue fixes it, which is how RabbitFilter restores
 * progress. RabbitRenderTask does the compositing with this class's drawQuad, drawFaceQuad,
 * sprites and faceShape.
 */
package caldaren.vilo.im.gpuimagemodule.newplay.rabbit;

import android.opengl.GLES20;
import android.os.Message;

import caldaren.vilo.im.gpuimagemodule.core.GlThreadRunner;
import caldaren.vilo.im.gpuimagemodule.face.FaceDetector;
import caldaren.vilo.im.gpuimagemodule.filter.BaseFilter;
import caldaren.vilo.im.gpuimagemodule.newplay.FaceFrameBuffers;
import caldaren.vilo.im.gpuimagemodule.newplay.NewPlayMusicTriggerEvent;
import caldaren.vilo.im.gpuimagemodule.newplay.common.MatrixAnimator;
import caldaren.vilo.im.gpuimagemodule.newplay.common.MultiPictureFileRenderAgent;
import caldaren.vilo.im.gpuimagemodule.newplay.common.ext.FilterExtCfg;
import caldaren.vilo.im.gpuimagemodule.newplay.common.ext.FilterExtConstant;
import caldaren.vilo.im.gpuimagemodule.newplay.common.ext.FilterExtTyp2Cfg;
import re.vilo.framework.message.EventBus;
import re.vilo.framework.log.Logger2;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class RabbitInputFilter extends BaseFilter {
    private static final String TAG = RabbitInputFilter.class.getSimpleName();
    private FilterExtTyp2Cfg config;


    /**
     * 动画播放进度（毫秒），用于在切换到另外的滤镜再切换回时，恢复滤镜状态。
     */
    long contextValue =0 ;

    /**
     * 是否已经设置了上下文值。
     */
    private boolean contextSet = false;

    /**
     * 获取当前的上下文值。
     */
    public long getContextValue(){
        Logger2.verbose(TAG," getLastContext:  "+contextValue);
        return contextValue;
    }


    /**
     * 设定上下文值，以便在切换到其它滤镜后能返回到这个上下文。
     */
    public void setContextValue(long lastContext ){
        this.contextValue = lastContext;
        // Once this is true, renderFrame stops deriving contextValue from the frame clock and the
        // set value stays; nothing in this class sets it back to false.
        this.contextSet = true;
        Logger2.verbose(TAG," setLastContext:  "+lastContext);
    }

    // 兔兔动画贴图渲染代理
    MultiPictureFileRenderAgent[] rabbitTextures;
    // 身体动画贴图渲染代理
    MultiPictureFileRenderAgent bodyTexture;

    // 兔兔贴图的矩阵动画器。
    MatrixAnimator[] sprites;


    // 人脸网格数据
    FaceFrameBuffers faceShape = new FaceFrameBuffers(1);



    public RabbitInputFilter(FilterExtTyp2Cfg config) {
       // These are pass-through shaders: the fragment stage only samples inputImageTexture, which
       // drawQuad and drawFaceQuad bind to texture unit 1.
       super("attribute vec4 position;\n" +
                        "attribute vec4 inputTextureCoordinate;\n" +
                        " \n" +
                        "varying vec2 textureCoordinate;\n" +
                        " \n" +
                        "void main()\n" +
                        "{\n" +
                        "    gl_Position = position;\n" +
                        "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                        "}",
                "varying highp vec2 textureCoordinate;\n" +
                        " \n" +
                        "uniform sampler2D inputImageTexture;\n" +
                        " \n" +
                        "void main()\n" +
                        "{\n" +
                        "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                        "}");
      this.config = config;
      initTextures();
    }

    private void initTextures() {

        faceShape.setFaceParams(new float[]{184.0F, 211.0F, 32.0F, 0.0F});

        bodyTexture = new MultiPictureFileRenderAgent() ;

        // There is one agent per sprite; RabbitRenderTask pairs rabbitTextures[i] with sprites[i],
        // so both arrays must keep the same length.
        rabbitTextures = new MultiPictureFileRenderAgent[8];
        for ( int i = 0; i <rabbitTextures.length;i++){
            rabbitTextures[i] = new MultiPictureFileRenderAgent();
        }
        Logger2.debugFromCaller("tester init GPUImageRabbitInputFilter");
        rabbitTextures[0].setFilePaths(FilterExtCfg.getResources(config, FilterExtConstant.RabbitTexture.rabbit0.ordinal()), 1000);
        rabbitTextures[1].setFilePaths(FilterExtCfg.getResources(config, FilterExtConstant.RabbitTexture.rabbit1.ordinal()), 1000);
        rabbitTextures[2].setFilePaths(FilterExtCfg.getResources(config, FilterExtConstant.RabbitTexture.rabbit2.ordinal()), 1000);
        rabbitTextures[3].setFilePaths(FilterExtCfg.getResources(config, FilterExtConstant.RabbitTexture.rabbit3.ordinal()), 1000);
        // Slots 4 to 7 take the rabbit5 to rabbit8 resources, so from here on the enum names and
        // the slot indices differ.
        rabbitTextures[4].setFilePaths(FilterExtCfg.getResources(config, FilterExtConstant.RabbitTexture.rabbit5.ordinal()), 1000);
        rabbitTextures[5].setFilePaths(FilterExtCfg.getResources(config, FilterExtConstant.RabbitTexture.rabbit6.ordinal()), 1000);
        rabbitTextures[6].setFilePaths(FilterExtCfg.getResources(config, FilterExtConstant.RabbitTexture.rabbit7.ordinal()), 1000);
        rabbitTextures[7].setFilePaths(FilterExtCfg.getResources(config, FilterExtConstant.RabbitTexture.rabbit8.ordinal()), 1000);
        bodyTexture.setFilePaths(FilterExtCfg.getResources(config, FilterExtConstant.RabbitTexture.body.ordinal()), 1000);

        sprites= new MatrixAnimator[8];

        // Positions are in a 375-unit reference square; the x and y lists form a 3 by 3 grid with
        // the centre cell (191, 173) left out.
        float paddedScreenWidth = 375f;
        float[] headTopLeftsX = new float[]{74, 191, 308, 74, 308, 74, 191, 308};
        float[] headTopLeftsY = new float[]{47, 47, 47, 173, 173, 299, 299, 299};

        float[] moveTopLeftsX = headTopLeftsX;
        float[] moveTopLeftsY = headTopLeftsY;
        float   x, y;
        // For example, sprite 0 gets toClipX(74, 375) = -0.605 and toClipY(47, 375) = 0.749; y is
        // also divided by the width, 375.
        for (int i = 0; i < sprites.length; i++) {
            x = toClipX(moveTopLeftsX[i], paddedScreenWidth);
            y = toClipY(moveTopLeftsY[i], paddedScreenWidth);

            // Each sprite covers 70 of the 375 units, a scale of about 0.187, over the time range
            // 0 to 1,000,000, which RabbitRenderTask later queries with contextValue.
            sprites[i] = new MatrixAnimator()
                    .setTimeRange(0, 1000*1000)
                    .setScale(70 / 375.0F, 70 / 375.0F, 0, 0)
                    .setTranslation(x, y, 0, 0);
        }
    }

    @Override
    public void start() {
        // After the base start, each agent renders once at time 0 with the same sizes used for
        // every frame: 140 for the rabbits and 750 for the body.
        super.start();
        for (int i = 0; i < rabbitTextures.length ; i++) {
            rabbitTextures[i].renderFrame( 0 ,140, 140);
        }
        bodyTexture.renderFrame( 0 ,750, 750);
    }

    @Override
    public void stop() {
        super.stop();
        bodyTexture.release();
        bodyTexture = null;

        for (int i = 0; i < rabbitTextures.length ; i++) {
            rabbitTextures[i].release();
        }

    }

    // 当前渲染时刻
    private double currentTime=0;
    // 渲染开始时刻
    private double startTime = -1 ;

    @Override
    public void renderFrame( double frameTime,int textureId) {

        currentTime = frameTime;

        // startTime takes the first frame time and is reset whenever time runs backwards, so the
        // derived progress never goes negative.
        if (startTime<0 || startTime > frameTime)
            startTime = frameTime;

        // For example, startTime 2.0 and frameTime 3.5 give contextValue 1500, which the agents
        // below receive as 1.5 after dividing by 1000.
        if ( ! contextSet )
            contextValue = (long) ( (currentTime - this.startTime  )*1000);

        // 需要等人脸识别结果。
        if ( FaceDetector.getInstance().faceCount > 0) {
            faceShape.processFrameWithMatrix(FaceDetector.getInstance().getViewport().width, FaceDetector.getInstance().getViewport().height);
        }

        bodyTexture.renderFrame(contextValue * 1.0 / 1000, 750, 750 );
        for ( int i =0 ; i < rabbitTextures.length ; i++ ){
            rabbitTextures[i].renderFrame( contextValue * 1.0 / 1000, 140, 140);
        }

        // 交给父类的 renderFrame 进行渲染
        super.renderFrame( frameTime, textureId);

    }


    @Override
    public void onDestroy() {
        // Queues a RabbitRenderTask on the GL thread runner; the task reads this filter's buffers,
        // textures and sprites on that thread.
        GlThreadRunner.post(new RabbitRenderTask(this));
    }

     /**
      * Blends with source alpha over the bound framebuffer, reads two floats per vertex, and draws
      * four vertices as a triangle strip. It then unbinds the texture and disables blending so
      * later draws do not inherit that state.
      */
     void drawQuad(ByteBuffer vertexs, ByteBuffer texCoords, int textureId) {
        // 设置OpenGL ES 中所需要的一些参数，包括顶点坐标缓存，纹理坐标缓存，
        // 以及纹理对象。
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        GLES20.glVertexAttribPointer(positionAttribLocation, 2, GLES20.GL_FLOAT, false, 0, vertexs);
        GLES20.glVertexAttribPointer(texCoordAttribLocation, 2, GLES20.GL_FLOAT, false, 0, texCoords);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(inputTextureUniformLocation, 1);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glDisable(GLES20.GL_BLEND);
    }


    private ByteBuffer vertexBuffer10;
    private ByteBuffer texCoordBuffer;
    void drawFaceQuad(float[] vertexs, float[] texCoords, int textureId) {
        GLES20.glEnable(GLES20.GL_BLEND);
        // With GL_ONE as the source factor, source colours are treated as already multiplied by
        // alpha, unlike the GL_SRC_ALPHA blend in drawQuad.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        // New direct, native-order buffers are built on every call, at four bytes per float;
        // writing through asFloatBuffer leaves the byte buffer's position at 0, so GL reads from
        // the first vertex.
        vertexBuffer10 = ByteBuffer.allocateDirect(vertexs.length * 4).order(ByteOrder.nativeOrder());
        vertexBuffer10.asFloatBuffer().put(vertexs, 0, vertexs.length);

        GLES20.glVertexAttribPointer(positionAttribLocation, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer10);

        // texture coordinate buffer
        texCoordBuffer = ByteBuffer.allocateDirect(texCoords.length* 4).order(ByteOrder.nativeOrder());
        texCoordBuffer.asFloatBuffer().put(texCoords, 0, texCoords.length);

        GLES20.glVertexAttribPointer(texCoordAttribLocation, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(inputTextureUniformLocation, 1);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glDisable(GLES20.GL_BLEND);
    }


    /**
     * 把像素x坐标转换到OpenGL的坐标系 [-1,1]。
     *
     * @param x       点的x分量
     * @param imgWdith 目标平面实际宽度，像素单位，大于0
     * @return 转换后的以[-1.0f,1.0f]为范围的x
     */
    private float toClipX(float x, float imgWdith) {
        // For example, x = 74 with width 375 gives 2 * (74 - 187.5) / 375 = -0.605; x = 0 maps to
        // -1, and an x equal to the width maps to 1.
        return (2 * (x - (imgWdith / 2))) / imgWdith;
    }

    /**
     * 把像素y坐标转换到OpenGL的坐标系 [-1,1]，y轴方向翻转。
     *
     * @param y        点的y分量
     * @param imgHeight 目标平面实际高度，像素单位，大于0
     * @return 转换后的以[-1.0f,1.0f]为范围的y
     */
    private float toClipY(float y, float imgHeight) {
        // For example, y = 47 with height 375 gives 2 * (187.5 - 47) / 375 = 0.749; y = 0 maps to
        // 1, so the top of the image is up.
        return (2 * ((imgHeight / 2) - y)) / imgHeight;
    }


    /**
     * Records which of the two events was posted last, so 111 and 112 are each posted only when
     * the state changes, not on every frame.
     */
    private boolean recording ;
    final void startRecording() {
        if (!recording) {
            EventBus.post(new NewPlayMusicTriggerEvent(Message.obtain(null, 111)));
            recording = true;
        }
    }

    final void stopRecording() {
        if (recording) {
            EventBus.post(new NewPlayMusicTriggerEvent(Message.obtain(null, 112)));
            recording = false;
        }

    }
}
