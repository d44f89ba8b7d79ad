/*
 * Builds clip-space quads for keyframed stickers and applies 2D affine transforms to point sets.
 * computeQuadCoords scales and rotates a sprite rectangle about each key frame's centre and writes
 * four vertices per key frame, optionally with the matching 3x3 matrix. transformPoints applies
 * the first two rows of such a matrix to a point array in place.
 */
package caldaren.vilo.im.gpuimagemodule.sticker;

import com.vallaria.jni.avffmpeg.YoYoAV;

public class GeometryUtil {

    /**
     * Passes null for the matrix array, so only texture and vertex coordinates are written.
     */
    public static void computeQuadCoords(float[] dst, int width, int height, float[] vertices, int canvasWidth, int canvasHeight,
                                         float[] output, float degree, float[] positionArray, int keyFrameCount, int homeBottomType) {
        computeQuadCoords(dst, width, height, vertices, canvasWidth, canvasHeight, output, degree, positionArray, keyFrameCount, null, homeBottomType);
    }

    public static void computeQuadCoords(float[] dst, int width, int height, float[] vertices, int canvasWidth, int canvasHeight,
                                         float[] output, float rotation, float[] positionArray, int keyFrameCount, float[] A, int homeBottomType) {
        float[] out = new float[3];
        // The native call fills out with three values: out[0] and out[1] serve below as a
        // reference point and out[2] divides every scale, so a zero there gives infinite
        // coordinates.
        YoYoAV.getYoYoAV().circumcircle(output, 8, 25, out);
        // Fixed texture corners in triangle-strip order (0,0), (1,0), (0,1), (1,1), matching the
        // corner order of the scales array below.
        dst[0] = 0;
        dst[1] = 0;
        dst[2] = 1;
        dst[3] = 0;
        dst[4] = 0;
        dst[5] = 1;
        dst[6] = 1;
        dst[7] = 1;
        // The reference point splits the sprite: with width 200 and out[0] 50,
        // technologyLeftCenterY is 50 and right is 150.
        float technologyLeftCenterY = out[0], technologyLeftCenterX = height - out[1];
        float right = width - technologyLeftCenterY;
        float bottom = height - technologyLeftCenterX;

        float pos_centerX, pos_centerY, pos_Scale, pos_degree;

        // positionArray supplies four floats per key frame (centre x, centre y, scale, degrees);
        // vertices receives eight per key frame and A nine.
        for (int ii = 0; ii < keyFrameCount; ii++) {
            pos_centerX = positionArray[ii * 4 + 0];
            pos_centerY = positionArray[ii * 4 + 1];
            pos_Scale = positionArray[ii * 4 + 2];

            // The key frame angle minus rotation, in radians: (90 - 0) / 180 * PI gives PI/2.
            pos_degree = (float) ((positionArray[ii * 4 + 3] - rotation) / 180.0f * Math.PI);
            if (homeBottomType == 1) {
                float offset = (float) Math.sqrt(
                        (out[0] - output[32]) * (out[0] - output[32]) +
                                (out[1] - output[33]) * (out[1] - output[33])
                );
                pos_centerY = pos_centerY - pos_Scale + offset * (pos_Scale / out[2]);
            }
            // Maps sprite pixels to canvas pixels: pos_Scale 100 with out[2] 50 gives 2, so the
            // left edge lands 100 pixels left of the centre when technologyLeftCenterY is 50.
            float scaleValue = pos_Scale / out[2];
            float scaleLeft = pos_centerX - technologyLeftCenterY * scaleValue;
            // Y is flipped against canvasHeight, so the quad is built with the origin at the
            // bottom.
            float scaleTop = canvasHeight - pos_centerY - technologyLeftCenterX * scaleValue;
            float scaleRight = pos_centerX + right * scaleValue;
            float scaleBottom = canvasHeight - pos_centerY + bottom * scaleValue;
            float[] scales = {
                    scaleLeft, scaleTop,
                    scaleRight, scaleTop,
                    scaleLeft, scaleBottom,
                    scaleRight, scaleBottom
            };

            float cos = (float) Math.cos(pos_degree), sin = (float) Math.sin(pos_degree);

            // The matrix scales and rotates, and its translation sends the reference point
            // (out[0], out[1]) exactly to (pos_centerX, pos_centerY).
            if (A != null) {
                A[ii * 9 + 0] = scaleValue * cos;
                A[ii * 9 + 1] = scaleValue * (-sin);
                A[ii * 9 + 2] = scaleValue * cos * (-out[0]) + scaleValue * sin * (out[1]) + pos_centerX;

                A[ii * 9 + 3] = scaleValue * sin;
                A[ii * 9 + 4] = scaleValue * cos;
                A[ii * 9 + 5] = scaleValue * sin * (-out[0]) + scaleValue * cos * (-out[1]) + pos_centerY;

                A[ii * 9 + 6] = 0.0f;
                A[ii * 9 + 7] = 0.0f;
                A[ii * 9 + 8] = 1.0f;
            }

            for (int jj = 0; jj < 4; jj++) {
                float offsetX = scales[jj * 2 + 0] - pos_centerX, offsetY = scales[jj * 2 + 1] - (canvasHeight - pos_centerY);

                // Rotates each corner about the flipped centre, then maps pixels to -1..1: x = 0
                // gives -1 and x = canvasWidth gives 1.
                vertices[jj * 2 + ii * 8 + 0] = (cos * offsetX - sin * offsetY + pos_centerX) / canvasWidth * 2.0f - 1.0f;
                vertices[jj * 2 + ii * 8 + 1] = (sin * offsetX + cos * offsetY + (canvasHeight - pos_centerY)) / canvasHeight * 2.0f - 1.0f;
            }
        }
    }

    /**
     * Reads six matrix entries from offset and transforms exactly 106 x,y pairs, so points needs
     * at least 212 floats; x and y are saved first, so the second row still uses the original x.
     */
    public static void transformPoints(float[] inverseAffine, int offset, float[] points) {
        float x, y;
        for (int kk = 0; kk < 106; kk++) {
            x = points[kk * 2 + 0];
            y = points[kk * 2 + 1];

            points[kk * 2 + 0] = x * inverseAffine[offset + 0] +
                    y * inverseAffine[offset + 1] + inverseAffine[offset + 2];
            points[kk * 2 + 1] = x * inverseAffine[offset + 3] +
                    y * inverseAffine[offset + 4] + inverseAffine[offset + 5];
        }
    }
}
