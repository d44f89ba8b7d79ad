/*
 * Draws a sprite-based scene over each frame that has a face: a background picture, the camera
 * frame copied into eight preset regions, and an animated sprite. Per frame, renderFrame records
 * timing and advances the sprite. onDestroy then posts a DogRenderTask to the GL thread, which
 * reads this class's package-visible fields and calls its two draw helpers. A context value,
 * elapsed time scaled by 1000 unless set from outside, is kept for ContextFilter to save and
 * restore. Music trigger events 111 and 112 are posted when face presence starts and ends.
 */
package caldaren.vilo.im.gpuimagemodule.newplay.context;

import android.opengl.GLES20;
import android.os.Message;

import caldaren.vilo.im.gpuimagemodule.core.GlThreadRunner;
import caldaren.vilo.im.gpuimagemodule.face.FaceDetector;
import caldaren.vilo.im.gpuimagemodule.filter.BaseFilter;
import caldaren.vilo.im.gpuimagemodule.filter.GBitmap;
import caldaren.vilo.im.gpuimagemodule.newplay.FaceFrameBuffers;
import caldaren.vilo.im.gpuimagemodule.newplay.NewPlayMusicTriggerEvent;
import caldaren.vilo.im.gpuimagemodule.newplay.common.MultiPictureFileRenderAgent;
import caldaren.vilo.im.gpuimagemodule.newplay.common.ext.FilterExtCfg;
import caldaren.vilo.im.gpuimagemodule.newplay.common.ext.FilterExtConstant;
import caldaren.vilo.im.gpuimagemodule.newplay.common.ext.FilterExtTyp2Cfg;
import caldaren.vilo.im.gpuimagemodule.render2.PictureInput;
import re.vilo.framework.event.EventBusHelper;
import re.vilo.framework.log.Logger2;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class DogFilter extends BaseFilter {

	private static final String tag = DogFilter.class.getSimpleName();

	FaceFrameBuffers pointList;
	PictureInput backgroundFilter;

	MultiPictureFileRenderAgent dogSprite;
	private ByteBuffer positionBuffer;
	private ByteBuffer texCoordBuffer;

	/**
	 * -1 marks that no frame time has been seen yet.
	 */
	private double minTime = -1;
	private double currentTime = 0;
	private int durationMs = 1000;
	private long lastContext = 0;
	/**
	 * Once true, renderFrame no longer overwrites lastContext, which keeps a restored value fixed.
	 */
	private boolean contextSet = false;

    private boolean isReporting;

	private FilterExtTyp2Cfg config;

    public DogFilter(FilterExtTyp2Cfg config)
	{
        super(
                "attribute vec4 position;\n" +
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
        this.initPoints();
    }

	public long getLastContext() {
		Logger2.verbose(tag, " getLastContext:  " + lastContext);
		return lastContext;
	}

	public void setLastContext(long context) {
		lastContext = context;
		contextSet = true;
		Logger2.verbose(tag, " setLastContext:  " + context);
	}

	private void initPoints()
	{
		// Negated detector scale, stored as the fourth value of each group.
		float scale = -FaceDetector.getInstance().scale;
		float vertices[] = {
				62.0f,  52.0f, 18.0f, scale,
				188.0f, 52.0f, 18.0f, scale,
				311.0f,	52.0f, 18.0f, scale,
				62.0f,			175.0f, 18.0f, scale,
				188.0f,			175.0f, 18.0f, scale,
				311.0f,		175.0f, 18.0f, scale,
				62.0f, 	300.0f, 18.0f, scale,
				188.0f, 300.0f, 18.0f, scale
		};

		// 8组数据。每组数据 : x, y, w, angle
		pointList = new FaceFrameBuffers(8);
		pointList.setFaceParams(vertices);

		// The background picture and sprite frames are looked up in the config by the ordinals of
		// the DogTexture entries.
		backgroundFilter = new PictureInput(new GBitmap(FilterExtCfg.getResource(config, FilterExtConstant.DogTexture.backgroundDog.ordinal())));
        dogSprite = new MultiPictureFileRenderAgent();
        dogSprite.setFilePaths(FilterExtCfg.getResources(config, FilterExtConstant.DogTexture.dog.ordinal()), durationMs);

	}

	@Override
	public void start()
	{
		super.start();

		if (backgroundFilter != null)
			backgroundFilter.start();

        if (dogSprite != null)
            dogSprite.renderFrame(0, 128, 128);
	}

	@Override
	public void stop()
	{
		super.stop();

		if (dogSprite != null)
            dogSprite.release();
        dogSprite = null;

        backgroundFilter.stop();
        backgroundFilter = null;
	}

	@Override
	public void renderFrame(double timeMs , int texture)
	{
        currentTime = timeMs;
        // Also resets minTime when time moves backward, so the elapsed value never goes negative.
        if (minTime < 0 || minTime > timeMs)
            minTime = timeMs;

		if (!contextSet) {
			// Elapsed time since the earliest frame, times 1000. For example, with minTime 2000
			// and timeMs 2500, lastContext becomes 500000.
			lastContext = (long)((currentTime - minTime) * 1000);
		}

        dogSprite.renderFrame(timeMs, 128, 128);

		super.renderFrame(timeMs, texture);
	}

	@Override
	public void onDestroy() {
		GlThreadRunner.post(new DogRenderTask(this));
	}

	/**
	 * Draws one 4-vertex triangle strip with GL_ONE / GL_ONE_MINUS_SRC_ALPHA blending, so the
	 * texture's colour is not multiplied by its alpha. Each array holds 2 floats per vertex, 8
	 * floats in all. New direct buffers are made on each call and kept in fields so they stay
	 * referenced while GL reads them. The caller must already have the program in use and the
	 * target framebuffer active.
	 */
	void drawFloatTexture(float[] vertices, float[] texCoords, int texture_id) {
		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

		positionBuffer = ByteBuffer.allocateDirect(vertices.length * 4).order(ByteOrder.nativeOrder());
		positionBuffer.asFloatBuffer().put(vertices, 0, vertices.length);
		GLES20.glVertexAttribPointer(positionAttribLocation, 2, GLES20.GL_FLOAT, false, 0, positionBuffer);

		texCoordBuffer = ByteBuffer.allocateDirect(texCoords.length * 4).order(ByteOrder.nativeOrder());
		texCoordBuffer.asFloatBuffer().put(texCoords, 0, texCoords.length);
		GLES20.glVertexAttribPointer(texCoordAttribLocation, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);

		// Texture unit 1 is used, and the sampler uniform below must name that same unit.
		GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture_id);

		// 设置采样器
		GLES20.glUniform1i(inputTextureUniformLocation, 1);
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
		GLES20.glDisable(GLES20.GL_BLEND);
	}

	/**
	 * Same draw as drawFloatTexture, but with ready-made buffers and GL_SRC_ALPHA blending, so
	 * colour is weighted by alpha.
	 */
	void drawBufferTexture(ByteBuffer vertices, ByteBuffer texCoords, int textureId) {
		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

		GLES20.glVertexAttribPointer(positionAttribLocation, 2, GLES20.GL_FLOAT, false, 0, vertices);
		GLES20.glVertexAttribPointer(texCoordAttribLocation, 2, GLES20.GL_FLOAT, false, 0, texCoords);
		GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
		GLES20.glUniform1i(inputTextureUniformLocation, 1);
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

		GLES20.glDisable(GLES20.GL_BLEND);
	}

    /**
     * The isReporting flag makes the event post once per change instead of on every frame.
     */
    final void startReporting() {
        if (!isReporting) {
            EventBusHelper.post(new NewPlayMusicTriggerEvent(Message.obtain(null, 111)));
            isReporting = true;
        }
    }

    final void stopReporting() {
        if (isReporting) {
            EventBusHelper.post(new NewPlayMusicTriggerEvent(Message.obtain(null, 112)));
            isReporting = false;
        }
    }
}
