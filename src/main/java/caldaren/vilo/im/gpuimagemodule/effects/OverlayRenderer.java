/*
 * Draws a framebuffer texture into a screen rectangle and keeps the last rendered frame so it can
 * be shown again. setTexture locks an incoming frame as pendingTexture. renderFrame posts a
 * RenderFrameTask to the GL thread, which draws that frame, shrunk to its aspect ratio, into a
 * fresh framebuffer; that framebuffer becomes currentTexture. drawToViewport then copies
 * currentTexture into the viewport of the default framebuffer. The posted task classes read and
 * write this object's package-private fields directly, and pendingTexture and currentTexture each
 * hold a lock() that is released with unlock() when the field is replaced. Nothing is drawn while
 * programId is negative.
 */
package caldaren.vilo.im.gpuimagemodule.effects;

import android.graphics.Rect;
import android.opengl.GLES20;

import caldaren.vilo.im.gpuimagemodule.core.GlThreadRunner;
import caldaren.vilo.im.gpuimagemodule.core.GpuFramebuffer;
import caldaren.vilo.im.gpuimagemodule.core.Lifecycle;
import caldaren.vilo.im.gpuimagemodule.core.TextureCoords;
import caldaren.vilo.im.gpuimagemodule.extern.GpuSize;
import caldaren.vilo.im.gpuimagemodule.filter.BaseFilter;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 画面，用于输出画布到预览
 */
public class OverlayRenderer implements Lifecycle,FrameSink,ChangeListener {

  /**
   * Direct, native-order buffers sized at four bytes per float, as glVertexAttribPointer needs.
   * Every write goes through asFloatBuffer(), which returns a fresh view starting at index 0, so
   * each put overwrites the quad from its start and the byte buffer's own position stays at 0.
   */
  ByteBuffer vertexBuffer = ByteBuffer.allocateDirect(BaseFilter.QUAD_VERTICES.length * 4).order(ByteOrder.nativeOrder());
  ByteBuffer texCoordBuffer = ByteBuffer.allocateDirect(TextureCoords.COORDS.length * 4).order(ByteOrder.nativeOrder());



  /**
   * Input frame waiting to be drawn; it stays locked while held here, and RenderFrameTask unlocks
   * and clears it once it has been drawn.
   */
  GpuFramebuffer pendingTexture = null;
  GpuFramebuffer outputTexture = null;
  boolean enabled = true;
  boolean keepAlive = false;
  Rect viewport;
  /**
   * Frame shown by drawToViewport and returned by getOutputTexture; while it is null,
   * drawToViewport does nothing.
   */
  GpuFramebuffer currentTexture;
  int programId;
  int positionHandle;
  int texCoordHandle;
  int textureHandle;

  public OverlayRenderer(Rect bounds) {
    vertexBuffer.asFloatBuffer().put(BaseFilter.QUAD_VERTICES);
    texCoordBuffer.asFloatBuffer().put(TextureCoords.COORDS);
    viewport = new Rect(bounds);
    currentTexture = null;
    programId = -1;
    enabled = true;
  }

  /**
   * The timestamp and texture id are ignored, and drawing is always deferred to the GL thread.
   */
  @Override
  public void renderFrame(double timestamp, int textureId) {
    renderFrame();
  }

  // 按宽高比例向内收缩顶点
  void adjustAspect(GpuSize size) {
    // Example: a 1920x1080 size gives xS = 0 and yS = 1 - 1080/1920 = 0.4375. Corners 0 and 1 get
    // +0.4375 on y, corners 2 and 3 get -0.4375, and x is unchanged. A square size leaves the quad
    // as it is.
    float xS = (1 - (float)size.width / (float)Math.max(size.width, size.height)) / 1;
    float yS = (1 - (float)size.height / (float)Math.max(size.width, size.height)) / 1;
    float vertices[] = BaseFilter.QUAD_VERTICES;
    float newVertices[] = {vertices[0] + xS, vertices[1] + yS, vertices[2] - xS, vertices[3] + yS, vertices[4] + xS, vertices[5] - yS, vertices[6] - xS,
            vertices[7] - yS};
    vertexBuffer.asFloatBuffer().put(newVertices);
  }




  private void renderFrame() {
    GlThreadRunner.post(new RenderFrameTask(this));
  }

  /**
   * Written directly rather than posted, so it takes effect before any tasks already queued run;
   * RenderFrameTask returns at once while it is false.
   */
  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }
  /**
   * Locks the new frame and unlocks any earlier frame not yet drawn, so only the latest pending
   * frame keeps a lock.
   */
  @Override
  public void setTexture(GpuFramebuffer texture, int textureId) {
    if (pendingTexture != null) {
      pendingTexture.unlock();
    }
    pendingTexture = texture;
    pendingTexture.lock();
  }
  @Override
  public void setSize(GpuSize size) {
  }

  @Override
  public void start() {
    GlThreadRunner.post(new StartTask(this));
  }
  /**
   * Applied on the GL thread, where ReleaseProgramTask reads it; while it is true, stop() leaves
   * the program and the textures in place.
   */
  public void setKeepAlive(boolean keepAlive) {
    GlThreadRunner.post(new SetKeepAliveTask( this,keepAlive));
  }
  @Override
  public void stop() {
    GlThreadRunner.post(new ReleaseProgramTask(this));
  }

  @Override
  public void pause() {
  }

  @Override
  public void resume() {
    stop();
    pause();
  }

  /**
   * Returns currentTexture, which is either the framebuffer RenderFrameTask filled last or
   * whatever setNextTexture installed last.
   */
  public GpuFramebuffer getOutputTexture() {
    return currentTexture;
  }
  public void setNextTexture(GpuFramebuffer texture) {
    GlThreadRunner.post(new SetNextTextureTask(this,texture));
  }


  /**
   * Issues GL calls directly, so it must run on the thread that owns the GL context. It writes the
   * unshrunk quad back, undoing adjustAspect, and samples through texture unit 1 into framebuffer
   * 0.
   */
  @Override
  public void drawToViewport() {
    if(programId < 0 || currentTexture == null) return;
    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,0);
    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER,0);
    GLES20.glUseProgram(programId);
    GLES20.glViewport(viewport.left, viewport.top, viewport.width(), viewport.height());

    vertexBuffer.asFloatBuffer().put(BaseFilter.QUAD_VERTICES);
    GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
    texCoordBuffer.position(0);
    GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);
    GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, currentTexture.textureId);
    GLES20.glUniform1i(textureHandle, 1);
    GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER,0);
  }
  /**
   * Stores the rectangle as left/top/right/bottom. RenderFrameTask sizes its framebuffer from this
   * width and height, and drawToViewport passes it to glViewport.
   */
  @Override
  public void setBounds(int x,int y,int width,int height) {
    viewport.left = x;
    viewport.top = y;
    viewport.right = viewport.left + width;
    viewport.bottom = viewport.top + height;
  }


}
