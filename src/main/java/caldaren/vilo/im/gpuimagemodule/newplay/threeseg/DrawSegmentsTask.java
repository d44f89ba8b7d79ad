/*
 * Draws one combined frame for ThreeSegCombineInputFilter on the GL thread. It fetches, locks and
 * clears an output framebuffer and rebuilds the filter's band quads. It then draws three
 * horizontal bands, each showing one third of a different input's texture. If the overlay picture
 * is still set, it draws that over the full frame. Last, it unlocks the three inputs and nulls
 * their fields.
 */
package caldaren.vilo.im.gpuimagemodule.newplay.threeseg;

import android.opengl.GLES20;

import caldaren.vilo.im.gpuimagemodule.core.FramebufferCache;
import caldaren.vilo.im.gpuimagemodule.core.TextureCoords;
import caldaren.vilo.im.gpuimagemodule.filter.BaseFilter;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

class DrawSegmentsTask implements Runnable
{

  final ThreeSegCombineInputFilter filter;

  DrawSegmentsTask(ThreeSegCombineInputFilter filter)
  {
    this.filter = filter;
  }

  @Override
  public void run()
  {
    GLES20.glUseProgram(this.filter.program);
    // The output stays locked and held in filter.outputFramebuffer after run returns. Only the
    // three inputs are released at the end.
    this.filter.outputFramebuffer =
        FramebufferCache.fetch(this.filter.outputSize, null, false);
    this.filter.outputFramebuffer.activate();
    this.filter.outputFramebuffer.lock();

    GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    filter.buildVertexCoords();

    // Index i pairs with segmentCoords[i] and segmentVertices[i]. Band 0 shows the first input,
    // band 1 the second and band 2 the third texture.
    int[] textureIds =
        new int[] { this.filter.inputFramebuffer.textureId,
            this.filter.secondInputFramebuffer.textureId,
            this.filter.thirdTexture.textureId };
    // Band 1 is drawn first, so bands 0 and 2 cover it where the quads overlap. With the margins
    // from buildVertexCoords, each overlap is 0.016 high.
    int[] ORDERS = new int[] { 1, 0, 2 };

    for (int segment : ORDERS)
    {
      if (this.filter.vertexBuffer16 != null) {
        ((Buffer) this.filter.vertexBuffer16).clear();
      }
      // A new direct buffer is built for each band. asFloatBuffer().put leaves the byte buffer's
      // own position at 0, so the pointer starts at the first float. The filter field keeps the
      // buffer reachable until the draw reads it.
      this.filter.vertexBuffer16 =
          ByteBuffer.allocateDirect(4 * filter.segmentVertices[segment].length).order(
              ByteOrder.nativeOrder());
      this.filter.vertexBuffer16.asFloatBuffer().put(filter.segmentVertices[segment],
          0, filter.segmentVertices[segment].length);
      // segmentVertices feed the texture coordinate attribute, and segmentCoords below feed the
      // position attribute.
      GLES20.glVertexAttribPointer(this.filter.texCoordAttribLocation, 2, 5126,
          false, 0, this.filter.vertexBuffer16);

      if (this.filter.coordBuffer != null) {
        ((Buffer) this.filter.coordBuffer).clear();
      }
      this.filter.coordBuffer =
          ByteBuffer.allocateDirect(4 * filter.segmentCoords[segment].length).order(
              ByteOrder.nativeOrder());
      this.filter.coordBuffer.asFloatBuffer().put(filter.segmentCoords[segment], 0,
          filter.segmentCoords[segment].length);
      GLES20.glVertexAttribPointer(this.filter.positionAttribLocation, 2, 5126,
          false, 0, this.filter.coordBuffer);

      GLES20.glActiveTexture(33985);
      GLES20.glBindTexture(3553, textureIds[segment]);
      GLES20.glUniform1i(this.filter.inputTextureUniformLocation, 1);
      GLES20.glDrawArrays(5, 0, 4);
      GLES20.glBindTexture(3553, 0);
    }

    // The overlay is drawn only while baseFilter is set. After stop() nulls it, frames contain
    // only the bands.
    if (this.filter.baseFilter != null)
    {
      // This capability is enabled only around the overlay draw and disabled after it, so the band
      // draws above are unaffected.
      GLES20.glEnable(3042);

      GLES20.glBlendFunc(1, 771);

      if (this.filter.vertexBuffer16 != null) {
        ((Buffer) this.filter.vertexBuffer16).clear();
      }
      this.filter.vertexBuffer16 =
          ByteBuffer.allocateDirect(4 * TextureCoords.DEFAULT_COORDS.length).order(
              ByteOrder.nativeOrder());
      this.filter.vertexBuffer16.asFloatBuffer().put(TextureCoords.DEFAULT_COORDS, 0,
          TextureCoords.DEFAULT_COORDS.length);
      GLES20.glVertexAttribPointer(this.filter.texCoordAttribLocation, 2, 5126,
          false, 0, this.filter.vertexBuffer16);

      if (this.filter.coordBuffer != null) {
        ((Buffer) this.filter.coordBuffer).clear();
      }
      this.filter.coordBuffer =
          ByteBuffer.allocateDirect(4 * BaseFilter.QUAD_VERTICES.length).order(ByteOrder.nativeOrder());
      this.filter.coordBuffer.asFloatBuffer().put(BaseFilter.QUAD_VERTICES, 0,
          BaseFilter.QUAD_VERTICES.length);
      GLES20.glVertexAttribPointer(this.filter.positionAttribLocation, 2, 5126,
          false, 0, this.filter.coordBuffer);

      GLES20.glActiveTexture(33985);
      GLES20.glBindTexture(3553,
          this.filter.baseFilter.outputFramebuffer.textureId);
      GLES20.glUniform1i(this.filter.inputTextureUniformLocation, 1);
      GLES20.glDrawArrays(5, 0, 4);
      GLES20.glBindTexture(3553, 0);
      GLES20.glDisable(3042);
    }

    GLES20.glBindFramebuffer(36160, 0);

    // Each input is unlocked and its field nulled. All three inputs must be set again before the
    // next run.
    this.filter.inputFramebuffer.unlock();
    this.filter.inputFramebuffer = null;
    this.filter.secondInputFramebuffer.unlock();
    this.filter.secondInputFramebuffer = null;
    this.filter.thirdTexture.unlock();
    this.filter.thirdTexture = null;
  }
}
