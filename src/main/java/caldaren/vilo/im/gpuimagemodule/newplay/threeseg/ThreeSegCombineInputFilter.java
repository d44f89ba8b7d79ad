/*
 * Combines three input frames into three stacked horizontal bands that move along a looping path
 * once per second, with a picture overlay on top. renderFrame turns elapsed time into two offsets
 * through computeWeights: one shared by bands 0 and 2, the other used by band 1. DrawSegmentsTask
 * calls buildVertexCoords to turn those offsets into band quads and pairs them with the per-band
 * texture thirds fixed in setup. onDestroy posts that task to GlThreadRunner.
 */
package caldaren.vilo.im.gpuimagemodule.newplay.threeseg;

import android.graphics.Matrix;

import caldaren.vilo.core.AppConstants;
import caldaren.vilo.im.gpuimagemodule.blend.ThreeInputFilter;
import caldaren.vilo.im.gpuimagemodule.core.GlThreadRunner;
import caldaren.vilo.im.gpuimagemodule.core.TextureCoords;
import caldaren.vilo.im.gpuimagemodule.filter.GBitmap;
import caldaren.vilo.im.gpuimagemodule.render2.PictureInput;

import java.nio.ByteBuffer;
import java.util.AbstractMap;
import java.util.concurrent.TimeUnit;

import re.vilo.framework.log.Logger2;
import re.vilo.framework.utils.BitmapUtil;
import re.vilo.framework.utils.DensityUtils;

public class ThreeSegCombineInputFilter extends ThreeInputFilter {

  private final String filterName = "GPUImageThreeSegCombineInputFilter";
  private float aspectRatio;
  /**
   * Overlay picture drawn over the bands. It is started with this filter and is null after stop.
   */
  PictureInput baseFilter;
  /**
   * Path scale used by computeWeights. It sets the leg lengths and, divided by aspectRatio, the
   * size of the offsets.
   */
  private float stepSize = 6.0f;

  private double startTime;
  private double currentTime;
  private float  segOffsetX = 0, segOffsetY = 0;
  private float  nextOffsetX = 0, nextOffsetY = 0;
  /**
   * Quad positions per band, rebuilt on every draw. segmentVertices below hold texture coordinates
   * fixed once in setup.
   */
  float[][] segmentCoords;
  float[][] segmentVertices;
  private long elapsedMs;
  /**
   * While true, renderFrame keeps elapsedMs at its last value instead of recomputing it.
   */
  private boolean timeLocked;
 
  ByteBuffer vertexBuffer16;
  ByteBuffer coordBuffer;
  
  public ThreeSegCombineInputFilter() {
    // The fragment shader samples only inputImageTexture at textureCoordinate, so each draw call
    // shows a single texture. The three inputs are therefore drawn one band at a time.
    super(
        " attribute vec4 position;\n"
            + " attribute vec4 inputTextureCoordinate;\n"
            + " attribute vec4 inputTextureCoordinate2;\n"
            + " attribute vec4 inputTextureCoordinate3;\n" + " \n"
            + " varying vec2 textureCoordinate;\n"
            + " varying vec2 textureCoordinate2;\n"
            + " varying vec2 textureCoordinate3;\n" + " \n" + " void main()\n"
            + " {\n" + "     gl_Position = position;\n"
            + "     textureCoordinate = inputTextureCoordinate.xy;\n"
            + "     textureCoordinate2 = inputTextureCoordinate2.xy;\n"
            + "     textureCoordinate3 = inputTextureCoordinate3.xy;\n"
            + " }",
        "varying highp vec2 textureCoordinate;\n"
            + " \n"
            + "uniform sampler2D inputImageTexture;\n"
            + " \n"
            + "void main()\n"
            + "{\n"
            + "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n"
            + "}");
    this.segmentCoords = new float[3][];
    this.segmentVertices = new float[3][];
    startTime = -1.0;
    currentTime = 0;
    aspectRatio = DensityUtils.screenRatio;
    elapsedMs = 0;
    timeLocked = false;

    setup();
  }

  private void setup() {
    Logger2.verbose(filterName, " init");
    baseFilter = new PictureInput(new GBitmap(BitmapUtil.decodeResource(AppConstants.threeSegOverlay)));

    Matrix matrix = new Matrix();

    matrix.reset();
    // Each segmentVertices[i] is DEFAULT_COORDS with y' = y/3 + i/3. For example, y = 1 in band 2
    // maps to 1/3 + 2/3 = 1.
    matrix.postScale(1f, (1 / 3F));
    for (int i = 0; i < 3; ++i) {
      float[] vertices = new float[TextureCoords.DEFAULT_COORDS.length];
      matrix.mapPoints(vertices, TextureCoords.DEFAULT_COORDS);
      this.segmentVertices[i] = vertices;
      // postTranslate adds to the existing transform, so the vertical shift grows by a third on
      // each pass.
      matrix.postTranslate(0, 1 / 3F);
    }
  }

  @Override
  public void start() {
    super.start();
    if (baseFilter != null) {
      baseFilter.start();
    }
  }

  @Override
  public void renderFrame(double currentTime, int nRet) {
    super.renderFrame(currentTime, nRet);

    this.currentTime = currentTime;

    // elapsedMs counts from the first rendered frame.
    if (this.startTime < 0) {
      this.startTime = currentTime;
    }
    if (!timeLocked) {
      elapsedMs = (long) ((this.currentTime - this.startTime) * 1000);
    }
    // rv is the fraction of the current second, in [0, 1). For example, elapsedMs 1250 gives 0.25.
    float rv = (elapsedMs % TimeUnit.SECONDS.toMillis(1)) / 1000.0F;
    // When rv is exactly 0, the offsets from the previous frame are kept.
    if (rv > 0) {
      // Bands 0 and 2 get phase 1 - rv and band 1 gets rv, so they trace the path in opposite
      // directions. At rv 0.25, band 1 is on the second leg at (w, about -0.713w). Bands 0 and 2,
      // at phase 0.75, are on the last leg at (about 1.707w, 0).
      AbstractMap.SimpleEntry<Float, Float> segment = computeWeights(1.0F - rv);
      segOffsetX = segment.getKey();
      segOffsetY = segment.getValue();
      AbstractMap.SimpleEntry<Float, Float> nextSegment = computeWeights(rv);
      nextOffsetX = nextSegment.getKey();
      nextOffsetY = nextSegment.getValue();
    }
  }

  @Override
  public void onDestroy() {
    GlThreadRunner.post(new DrawSegmentsTask(this));
  }

  /**
   * Each quad is four x, y pairs in the order the variables name: TopLeft, TopRight, BottomLeft,
   * BottomRight. With zero offsets, band 0 spans y -1.04 to -0.336, band 1 spans -0.352 to 0.352
   * and band 2 spans 0.336 to 1.04. All three span x -1.04 to 1.04.
   */
  final void buildVertexCoords()
  {
    // each segment is 0.624 high, enlarged by 0.04 on every side, with 0.064 between segments
    float vertex = 1.0F, edge = 0.04F, gap = 0.064F;
    float center1 = 0.0F * 0.624F, center2 = 1.0F * 0.624F;
    float coordTopLeft1 = -vertex - edge + segOffsetX;
    float coordTopLeft2 = -vertex - edge + center1 + segOffsetY;
    float coordTopRight1 = vertex + edge + segOffsetX;
    float coordTopRight2 = -vertex - edge + center1 + segOffsetY;
    float coordBottomLeft1 = -vertex - edge + segOffsetX;
    float coordBottomLeft2 = -vertex + edge + center2 + segOffsetY;
    float coordBottomRight1 = vertex + edge + segOffsetX;
    float coordBottomRight2 = -vertex + edge + center2 + segOffsetY;
    float[] QUAD_COORDS =
        new float[] { coordTopLeft1, coordTopLeft2, coordTopRight1, coordTopRight2,
            coordBottomLeft1, coordBottomLeft2, coordBottomRight1, coordBottomRight2 };
    
    float vertex1 = 1.0F, edge1 = 0.04F;
    float center1_t = 1.0F * 0.624F,
        center2_t = 2.0F * 0.624F;
        
    // Band 1 adds one gap and uses nextOffset. Band 2 below adds two gaps and uses segOffset like
    // band 0.
    float coordTopLeft1_t = -vertex1 - edge1 + nextOffsetX;
    float coordTopLeft2_t = -vertex1 - edge1 + center1_t + gap + nextOffsetY;
    
    float coordTopRight1_t = vertex1 + edge1 + nextOffsetX;
    float coordTopRight2_t = -vertex1 - edge1 + center1_t + gap + nextOffsetY;
    float coordBottomLeft1_t = -vertex1 - edge1 + nextOffsetX;
    float coordBottomLeft2_t = -vertex1 + edge1 + center2_t + gap + nextOffsetY;
    float coordBottomRight1_t = vertex1 + edge1 + nextOffsetX;
    float coordBottomRight2_t = -vertex1 + edge1 + center2_t + gap + nextOffsetY;
    float[] QUAD_COORDS_T =
        new float[] { coordTopLeft1_t, coordTopLeft2_t, coordTopRight1_t,
            coordTopRight2_t, coordBottomLeft1_t, coordBottomLeft2_t,
            coordBottomRight1_t, coordBottomRight2_t };
    
    float vertex2 = 1.0F, edge2 = 0.04F;
    float center1_b = 2.0F * 0.624F,
        center2_b = 3.0F * 0.624F;
    
    float coordTopLeft1_b = -vertex2 - edge2 + segOffsetX;
    float coordTopLeft2_b = center1_b + -vertex2 + 2 * gap - edge2 + segOffsetY;
    
    float coordTopRight1_b = vertex2 + edge2 + segOffsetX;
    float coordTopRight2_b = center1_b + -vertex2 + 2 * gap - edge2 + segOffsetY;
    
    float coordBottomLeft1_b = -vertex2 - edge2 + segOffsetX;
    float coordBottomLeft2_b =
        center2_b + -vertex2 + 2 * gap + edge2 + segOffsetY;
    
    float coordBottomRight1_b = vertex2 + edge2 + segOffsetX;
    float coordBottomRight2_b =
        edge2 + (center2_b + -vertex2 + 2 * gap) + segOffsetY;

    float[] QUAD_COORDS_B =
        new float[] { coordTopLeft1_b, coordTopLeft2_b, coordTopRight1_b,
            coordTopRight2_b, coordBottomLeft1_b, coordBottomLeft2_b,
            coordBottomRight1_b, coordBottomRight2_b };

    this.segmentCoords[0] = QUAD_COORDS;
    this.segmentCoords[1] = QUAD_COORDS_T;
    this.segmentCoords[2] = QUAD_COORDS_B;
  }

  /**
   * Maps phase to an offset on the closed path (0,0) to (w,-w) to (w,w) to (2w,0) and back to
   * (0,0). Each leg gets time in proportion to its length, so the speed is constant. With stepSize
   * 6 the breakpoints are about 0.208, 0.5, 0.707 and 1.0.
   */
  private AbstractMap.SimpleEntry<Float, Float> computeWeights(float phase) {
    // mod is the length of a diagonal leg, about 8.49. mid2 is the whole loop, 24 + 2 * 8.49,
    // about 40.97. Each timeCoord is a running length divided by mid2.
    float mod = (float)Math.pow(2, 0.5) * stepSize;
    float mid1 = stepSize * 4 + mod;
    float mid2 = stepSize * 4 + mod + mod;

    float timeCoord1 = mod / mid2 + 0.001F;
    float timeCoord2 = (2 * stepSize + mod) / mid2;
    float timeCoord3 = (2 * stepSize + mod + mod) / mid2;
    float timeCoord4 = (mod + mid1) / mid2;

    // The offset size is 2 * stepSize / aspectRatio, so a smaller ratio gives a larger offset. For
    // example, aspectRatio 0.5 gives w = 24.
    float w = stepSize / aspectRatio * 2;
    float xOff = 0.0F, yOff = 0.0F;

    if (phase < timeCoord1) {
      xOff = w * (phase / timeCoord1);
      yOff = -w * (phase / timeCoord1);
    }
    else if (phase >= timeCoord1 && phase < timeCoord2) {
      xOff = w; 
      // On the second leg, x stays at w while y climbs from -w to w.
      yOff = -w + 2 * w * ((phase - timeCoord1) / (timeCoord2 - timeCoord1));
    }
    else if (phase >= timeCoord2 && phase < timeCoord3) {
      xOff = w + (phase - timeCoord2) / (timeCoord3 - timeCoord2) * w;
      yOff = w - (phase - timeCoord2) / (timeCoord3 - timeCoord2) * w;
    }
    else if (phase >= timeCoord3 && phase <= timeCoord4) {
      xOff = (0 + 2 * w) - (2 * w * ((phase - timeCoord3) / (timeCoord4 - timeCoord3))); 
      yOff = 0.0F; 
    }

    // Phases outside [0, timeCoord4] give no offset. At phase = timeCoord4 the path is already back
    // at x = 0.
    if (phase > timeCoord4 || phase < 0.0F) {
      xOff = 0.0F;
      yOff = 0.0F;
    }
    return new AbstractMap.SimpleEntry<Float, Float>(xOff, yOff);
  }

  @Override
  public void stop() {
    super.stop();
  
    // With baseFilter null, DrawSegmentsTask skips the overlay draw.
    baseFilter.stop();
    baseFilter = null;
  }

}
