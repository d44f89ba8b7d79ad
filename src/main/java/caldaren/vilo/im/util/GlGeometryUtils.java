/*
 * Converts pixel-space points into OpenGL normalized coordinates, turns a packed color into RGBA
 * floats, and builds direct, native-order float buffers holding four quad vertices. The
 * transformed variant also scales the quad about the origin and then rotates it about its own
 * centre.
 */
package caldaren.vilo.im.util;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import caldaren.vilo.im.gpuimagemodule.extern.CropRect;

public class GlGeometryUtils {


    /**
     * 屏幕坐标转为opengl坐标
     */
    public static CropRect normalizePoint(CropRect rectF, int width, int height) {
        CropRect n = new CropRect();
        // Maps 0..width to -1..1: with width 200, x 50 gives 50/200*2-1 = -0.5. Sizes map to 0..2
        // with no offset. Y is not flipped here.
        n.x = rectF.x * 1f / width * 2 - 1;
        n.y = rectF.y * 1f / height * 2 - 1;
        n.height = rectF.height * 1f / height * 2;
        n.width = rectF.width * 1f / width * 2;

        return n;
    }

    public static float[] colorToFloats(int color) {
        // Alpha bits are ignored and alpha is always 1. For 0xFF8040, r is 1.0, g is 128/255
        // (about 0.502) and b is 64/255 (about 0.251).
        float r = ((color & 0x00FF0000) >> 16) * 1f / 255;
        float g = ((color & 0x0000FF00) >> 8) * 1f / 255;
        float b = (color & 0x000000FF) * 1f / 255;
        return new float[]{
                r, g, b, 1f
        };
    }

    public static ByteBuffer buildVertexBuffer(float[] vertices, int width, int height) {
        float[] glVertices = new float[]{
                -0.5f, -0.5f,
                0.5f, -0.5f,
                -0.5f, 0.5f,
                0.5f, 0.5f,
        };

        for (int i = 0; i < 8; i += 2) {
            // vertices needs at least 8 floats, four pixel (x, y) pairs, and all eight initial
            // values are overwritten. Only n.x and n.y are used.
            CropRect rectF = new CropRect(vertices[i], vertices[i + 1], width, height);
            CropRect n = normalizePoint(rectF, width, height);
            glVertices[i] = n.x;
            // Negated because pixel y grows downward and GL y grows upward: with height 400, y 100
            // becomes -0.5 and then 0.5.
            glVertices[i + 1] = n.y * -1;
        }


        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(glVertices.length * 4);
        byteBuffer.order(ByteOrder.nativeOrder());
        // Writing through the float view leaves the byte buffer's position at 0, so the 32-byte
        // buffer is ready to read from the start.
        byteBuffer.asFloatBuffer().put(glVertices);

        return byteBuffer;
    }

    public static ByteBuffer buildTransformedBuffer(float[] vertices, int width, int height, float angle, float ratio, float zoom) {

        float[] glVertices = new float[]{
                -0.5f, -0.5f,
                0.5f, -0.5f,
                -0.5f, 0.5f,
                0.5f, 0.5f,
        };

        for (int i = 0; i < 8; i += 2) {
            CropRect rectF = new CropRect(vertices[i], vertices[i + 1], width, height);
            CropRect n = normalizePoint(rectF, width, height);
            glVertices[i] = n.x;
            glVertices[i + 1] = n.y * -1;
        }


        //统一比例
        scaleVertices(glVertices, ratio);
        // Scaling comes first and works about the origin, so rotation then uses the centre of the
        // already-scaled quad.
        rotateVertices(glVertices, angle);


        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(glVertices.length * 4);
        byteBuffer.order(ByteOrder.nativeOrder());
        byteBuffer.asFloatBuffer().put(glVertices);

        return byteBuffer;
    }


    private static void rotateVertices(float[] vertices, float degree) {
        // Angle is given in degrees and converted to radians. A positive angle turns
        // counterclockwise in GL coordinates.
        float cos = (float) Math.cos(degree / 180.0 * Math.PI);
        float sin = (float) Math.sin(degree / 180.0 * Math.PI);
        // Assumes vertices 0 and 1 share the bottom edge and vertices 0 and 3 are diagonal, so
        // these midpoints give the quad centre.
        float cx = (vertices[0] + vertices[2]) / 2f;
        float cy = (vertices[1] + vertices[7]) / 2f;

        for (int i = 0; i < 4; i++) {
            float x = vertices[i * 2];
            float y = vertices[i * 2 + 1];
            float dx = x - cx;
            float dy = y - cy;

            vertices[i * 2] = dx * cos - dy * sin + cx;
            vertices[i * 2 + 1] = dx * sin + dy * cos + cy;
        }
    }


    private static void scaleVertices(float[] vertices, float factor) {
        // Every coordinate is multiplied about (0, 0): factor 0.5 moves (0.4, 0.2) to (0.2, 0.1).
        vertices[0] *= factor;
        vertices[1] *= factor;
        vertices[2] *= factor;
        vertices[3] *= factor;
        vertices[4] *= factor;
        vertices[5] *= factor;
        vertices[6] *= factor;
        vertices[7] *= factor;
    }
}
