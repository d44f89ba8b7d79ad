/*
 * Stand-in for the device's GPU behind android.opengl.GLES20. A Robolectric shadow on top of
 * Robolectric's own (which hands out texture, framebuffer, shader and program names): GLES draws
 * nothing, but it keeps what was uploaded to each texture (glTexImage2D / glTexSubImage2D here,
 * GLUtils.texImage2D / texSubImage2D in ShadowGLUtilsUpload), and a draw hands the picture of its
 * input texture on, unfiltered, to the framebuffer drawn into (its attached texture, or the
 * window). The input is the texture on the unit that the program's sampler `inputImageTexture`
 * (GPUImage's main input) is set to; for a program without it, the first texture bound since
 * glUseProgram or the last draw, else the bound one on the lowest unit. Without GL_BLEND the draw
 * replaces the framebuffer's picture; with it the input is laid over it, source over by the
 * input's alpha (pictures hold straight colour, so GL_ONE and GL_SRC_ALPHA as source factor come
 * out the same), scaled into the box of the program's `position` vertices (y 1 at the first row).
 * Uniform and attribute locations are handed out per program in the order asked. glReadPixels
 * then returns the current framebuffer's picture, scaled to the size read, as RGBA bytes.
 * Shaders, texture coordinates, rotation and flips are not applied, save one: a program with the
 * media library's RGBA-to-YUV packing shader (ShadowYoYoAV.getShader) writes its input's YUV 4:2:0
 * planes, as the film encoder reads them. It answers as a plain GLES 2.0 GPU (glGetString,
 * limits, highp float precision).
 */
package device;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowGLES20;

@Implements(GLES20.class)
public class ShadowGLES20Readback extends ShadowGLES20 {

    /** A picture: ARGB pixels, first row first, or only a size while nothing was uploaded. */
    static final class Picture {
        final int width;
        final int height;
        final int[] argb;

        Picture(int width, int height, int[] argb) {
            this.width = width;
            this.height = height;
            this.argb = argb;
        }
    }

    private static final Object lock = new Object();
    private static final Map<Integer, Picture> textures = new HashMap<>();
    private static final Map<Integer, Integer> attachments = new HashMap<>();
    private static final Map<Integer, Integer> boundTextures = new TreeMap<>();
    /** Textures bound since the last program change or draw, in order: the first is the input. */
    private static final List<Integer> boundForDraw = new ArrayList<>();
    /** Per program (kept across resets, as programs outlive a test): uniform and attribute locations by name. */
    private static final Map<Integer, Map<String, Integer>> locations = new HashMap<>();
    /** Per program: the values glUniform1i set, by location. */
    private static final Map<Integer, Map<Integer, Integer>> uniformInts = new HashMap<>();
    /** Programs whose fragment shader is the media library's RGBA-to-YUV packing (ShadowYoYoAV.getShader). */
    private static final List<Integer> yuvPackers = new ArrayList<>();
    private static final List<Integer> yuvPackingShaders = new ArrayList<>();
    /** Vertex arrays by attribute location: {size, stride} and the client buffer. */
    private static final Map<Integer, Object[]> attribArrays = new HashMap<>();
    private static Picture window;
    private static int activeUnit;
    private static int framebuffer;
    private static int program;
    private static boolean blend;

    @Resetter
    public static void resetReadback() {
        synchronized (lock) {
            textures.clear();
            attachments.clear();
            boundTextures.clear();
            boundForDraw.clear();
            window = null;
            activeUnit = 0;
            framebuffer = 0;
            attribArrays.clear();
            blend = false;
        }
    }

    @Implementation
    protected static String glGetString(int name) {
        switch (name) {
            case GLES20.GL_VENDOR:
                return "Host";
            case GLES20.GL_RENDERER:
                return "Host stand-in";
            case GLES20.GL_VERSION:
                return "OpenGL ES 2.0";
            case GLES20.GL_SHADING_LANGUAGE_VERSION:
                return "OpenGL ES GLSL ES 1.00";
            default:
                return "";
        }
    }

    @Implementation
    protected static void glGetIntegerv(int name, int[] params, int offset) {
        switch (name) {
            case GLES20.GL_MAX_TEXTURE_SIZE:
                params[offset] = 4096;
                break;
            case GLES20.GL_MAX_TEXTURE_IMAGE_UNITS:
            case GLES20.GL_MAX_VARYING_VECTORS:
                params[offset] = 16;
                break;
            case GLES20.GL_MAX_FRAGMENT_UNIFORM_VECTORS:
                params[offset] = 224;
                break;
            default:
                params[offset] = 0;
        }
    }

    @Implementation
    protected static void glGetShaderPrecisionFormat(int shadertype, int precisiontype, int[] range, int rangeOffset,
            int[] precision, int precisionOffset) {
        range[rangeOffset] = 127;
        range[rangeOffset + 1] = 127;
        precision[precisionOffset] = 23;
    }

    @Implementation
    protected static void glActiveTexture(int texture) {
        synchronized (lock) {
            activeUnit = texture - GLES20.GL_TEXTURE0;
        }
    }

    @Implementation
    protected static void glBindTexture(int target, int texture) {
        synchronized (lock) {
            boundTextures.put(activeUnit, texture);
            if (texture != 0) {
                boundForDraw.add(texture);
            }
        }
    }

    @Implementation
    protected static void glUseProgram(int program) {
        synchronized (lock) {
            ShadowGLES20Readback.program = program;
            boundForDraw.clear();
        }
    }

    @Implementation
    protected static int glGetUniformLocation(int program, String name) {
        return location(program, name);
    }

    @Implementation
    protected static int glGetAttribLocation(int program, String name) {
        return location(program, name);
    }

    @Implementation
    protected static void glShaderSource(int shader, String string) {
        synchronized (lock) {
            if (string != null && string.contains("byteAt(")) {
                yuvPackingShaders.add(shader);
            }
        }
    }

    @Implementation
    protected static void glAttachShader(int program, int shader) {
        synchronized (lock) {
            if (yuvPackingShaders.contains(shader)) {
                yuvPackers.add(program);
            }
        }
    }

    @Implementation
    protected static void glUniform1i(int location, int x) {
        synchronized (lock) {
            uniformInts.computeIfAbsent(program, p -> new HashMap<>()).put(location, x);
        }
    }

    @Implementation
    protected static void glVertexAttribPointer(int indx, int size, int type, boolean normalized, int stride,
            Buffer ptr) {
        synchronized (lock) {
            if (type == GLES20.GL_FLOAT) {
                attribArrays.put(indx, new Object[] {size, stride, ptr});
            }
        }
    }

    @Implementation
    protected static void glEnable(int cap) {
        synchronized (lock) {
            if (cap == GLES20.GL_BLEND) {
                blend = true;
            }
        }
    }

    @Implementation
    protected static void glDisable(int cap) {
        synchronized (lock) {
            if (cap == GLES20.GL_BLEND) {
                blend = false;
            }
        }
    }

    @Implementation
    protected static void glDeleteTextures(int n, int[] names, int offset) {
        synchronized (lock) {
            for (int i = 0; i < n; i++) {
                textures.remove(names[offset + i]);
            }
        }
    }

    @Implementation
    protected static void glBindFramebuffer(int target, int name) {
        synchronized (lock) {
            framebuffer = name;
        }
    }

    @Implementation
    protected static void glFramebufferTexture2D(int target, int attachment, int textarget, int texture, int level) {
        synchronized (lock) {
            attachments.put(framebuffer, texture);
        }
    }

    @Implementation
    protected static void glTexImage2D(int target, int level, int internalformat, int width, int height,
            int border, int format, int type, Buffer pixels) {
        if (level != 0) {
            return;
        }
        int[] argb = pixels == null ? null : toArgb(pixels, width * height, format);
        store(new Picture(width, height, argb));
    }

    @Implementation
    protected static void glTexSubImage2D(int target, int level, int xoffset, int yoffset, int width,
            int height, int format, int type, Buffer pixels) {
        if (level == 0 && pixels != null) {
            storePart(xoffset, yoffset, new Picture(width, height, toArgb(pixels, width * height, format)));
        }
    }

    @Implementation
    protected static void glDrawArrays(int mode, int first, int count) {
        draw(first, count);
    }

    @Implementation
    protected static void glDrawElements(int mode, int count, int type, Buffer indices) {
        draw(0, -1);
    }

    @Implementation
    protected static void glDrawElements(int mode, int count, int type, int offset) {
        draw(0, -1);
    }

    @Implementation
    protected static void glReadPixels(int x, int y, int width, int height, int format, int type, Buffer pixels) {
        Picture source;
        synchronized (lock) {
            source = framebuffer == 0 ? window : textures.get(attachments.get(framebuffer));
        }
        if (source == null || source.argb == null || pixels == null) {
            return;
        }
        ByteBuffer bytes = pixels instanceof ByteBuffer ? ((ByteBuffer) pixels).duplicate() : null;
        IntBuffer ints = pixels instanceof IntBuffer ? ((IntBuffer) pixels).duplicate() : null;
        int at = pixels.position();
        for (int row = 0; row < height; row++) {
            int sy = row * source.height / height;
            for (int col = 0; col < width; col++) {
                int c = source.argb[sy * source.width + col * source.width / width];
                if (format == GLES20.GL_RGBA && bytes != null && at + 4 <= bytes.limit()) {
                    bytes.put(at, (byte) (c >> 16)).put(at + 1, (byte) (c >> 8)).put(at + 2, (byte) c)
                            .put(at + 3, (byte) (c >>> 24));
                    at += 4;
                } else if (ints != null && at < ints.limit()) {
                    ints.put(at++, (c & 0xff00ff00) | ((c >> 16) & 0xff) | ((c & 0xff) << 16));
                }
            }
        }
    }

    /** Keeps a bitmap uploaded to the bound texture: at (xoffset, yoffset), or whole if negative. */
    static void storeBitmap(Bitmap bitmap, int xoffset, int yoffset) {
        int[] argb = new int[bitmap.getWidth() * bitmap.getHeight()];
        try {
            bitmap.getPixels(argb, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        } catch (RuntimeException e) {
            argb = null; // a host bitmap without pixels (legacy graphics): only its size is kept
        }
        Picture picture = new Picture(bitmap.getWidth(), bitmap.getHeight(), argb);
        if (xoffset < 0) {
            store(picture);
        } else {
            storePart(xoffset, yoffset, picture);
        }
    }

    /** Keeps a picture as the content of a texture (an external texture's latest frame). */
    static void storeTexture(int texture, Picture picture) {
        synchronized (lock) {
            textures.put(texture, picture);
        }
    }

    private static void store(Picture picture) {
        synchronized (lock) {
            Integer bound = boundTextures.get(activeUnit);
            if (bound != null) {
                textures.put(bound, picture);
            }
        }
    }

    private static void storePart(int xoffset, int yoffset, Picture part) {
        synchronized (lock) {
            Integer bound = boundTextures.get(activeUnit);
            if (bound == null) {
                return;
            }
            Picture old = textures.get(bound);
            if (old == null || part.argb == null
                    || (xoffset == 0 && yoffset == 0 && part.width >= old.width && part.height >= old.height)) {
                textures.put(bound, part);
                return;
            }
            int[] argb = old.argb == null ? new int[old.width * old.height] : old.argb.clone();
            for (int row = 0; row < part.height && row + yoffset < old.height; row++) {
                int n = Math.min(part.width, old.width - xoffset);
                if (n > 0) {
                    System.arraycopy(part.argb, row * part.width, argb, (row + yoffset) * old.width + xoffset, n);
                }
            }
            textures.put(bound, new Picture(old.width, old.height, argb));
        }
    }

    private static int location(int program, String name) {
        synchronized (lock) {
            Map<String, Integer> names = locations.computeIfAbsent(program, p -> new HashMap<>());
            return names.computeIfAbsent(name, n -> names.size());
        }
    }

    /** Draws vertices first.. (count of them, or all if negative) of the current program. */
    private static void draw(int first, int count) {
        synchronized (lock) {
            Integer target = framebuffer == 0 ? null : attachments.get(framebuffer);
            Map<String, Integer> names = locations.getOrDefault(program, new HashMap<>());
            Integer sampler = names.get("inputImageTexture");
            List<Integer> candidates = new ArrayList<>();
            if (sampler != null) {
                Integer input = boundTextures.get(uniformInts.getOrDefault(program, new HashMap<>()).getOrDefault(sampler, 0));
                if (input != null) {
                    candidates.add(input);
                }
            } else {
                candidates.addAll(boundForDraw);
                candidates.addAll(boundTextures.values());
            }
            boundForDraw.clear();
            for (Integer texture : candidates) {
                Picture source = textures.get(texture);
                if (source != null && source.argb != null && !texture.equals(target)) {
                    if (yuvPackers.contains(program) && target != null && textures.get(target) != null) {
                        source = packYuv(source, textures.get(target));
                    } else if (blend) {
                        source = over(source, framebuffer == 0 ? window : textures.get(target),
                                box(attribArrays.get(names.get("position")), first, count));
                    }
                    if (framebuffer == 0) {
                        window = source;
                    } else if (target != null) {
                        textures.put(target, source);
                    }
                    return;
                }
            }
        }
    }

    /**
     * The source as the packing shader gives it: the Y, U and V planes (BT.601, video range) of the
     * source scaled to the target's width and 8/3 of its height, four bytes (R, G, B, A) a pixel.
     */
    private static Picture packYuv(Picture source, Picture target) {
        int width = target.width;
        int height = target.height * 8 / 3;
        int lumaSize = width * height;
        int chromaSize = lumaSize / 4;
        int[] argb = new int[target.width * target.height];
        for (int i = 0; i < argb.length * 4 && i < lumaSize + 2 * chromaSize; i++) {
            int j = i < lumaSize ? i : (i - lumaSize) % chromaSize;
            int x = i < lumaSize ? j % width : 2 * (j % (width / 2));
            int y = i < lumaSize ? j / width : 2 * (j / (width / 2));
            int c = source.argb[y * source.height / height * source.width + x * source.width / width];
            int r = (c >> 16) & 0xff;
            int g = (c >> 8) & 0xff;
            int b = c & 0xff;
            int value = i < lumaSize ? Math.round(0.257f * r + 0.504f * g + 0.098f * b + 16)
                    : i < lumaSize + chromaSize ? Math.round(-0.148f * r - 0.291f * g + 0.439f * b + 128)
                    : Math.round(0.439f * r - 0.368f * g - 0.071f * b + 128);
            argb[i / 4] |= Math.max(0, Math.min(255, value)) << (i % 4 == 3 ? 24 : 16 - 8 * (i % 4));
        }
        return new Picture(target.width, target.height, argb);
    }

    /** The box {left, top, right, bottom} of the vertices drawn, x and y from -1 to 1; null if unknown. */
    private static float[] box(Object[] array, int first, int count) {
        if (array == null || !(array[2] instanceof FloatBuffer || array[2] instanceof ByteBuffer)) {
            return null;
        }
        Buffer buffer = (Buffer) array[2];
        FloatBuffer floats = buffer instanceof FloatBuffer ? ((FloatBuffer) buffer).duplicate()
                : ((ByteBuffer) buffer).duplicate().order(((ByteBuffer) buffer).order()).asFloatBuffer();
        int size = (Integer) array[0];
        int step = (Integer) array[1] == 0 ? size : (Integer) array[1] / 4;
        float[] box = {Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE, Float.MAX_VALUE};
        for (int v = first; (count < 0 || v < first + count) && v * step + 1 < floats.limit(); v++) {
            float x = floats.get(v * step);
            float y = floats.get(v * step + 1);
            box[0] = Math.min(box[0], x);
            box[1] = Math.max(box[1], y);
            box[2] = Math.max(box[2], x);
            box[3] = Math.min(box[3], y);
        }
        return box[0] < box[2] && box[3] < box[1] ? box : null;
    }

    /** The source laid over the framebuffer's picture (transparent if none) in the box, source over by its alpha. */
    private static Picture over(Picture source, Picture under, float[] box) {
        int width = under == null ? source.width : under.width;
        int height = under == null ? source.height : under.height;
        int[] argb = under == null || under.argb == null ? new int[width * height] : under.argb.clone();
        int left = box == null ? 0 : Math.round((box[0] + 1) / 2 * width);
        int right = box == null ? width : Math.round((box[2] + 1) / 2 * width);
        int top = box == null ? 0 : Math.round((1 - box[1]) / 2 * height);
        int bottom = box == null ? height : Math.round((1 - box[3]) / 2 * height);
        for (int row = Math.max(0, top); row < Math.min(height, bottom); row++) {
            int sy = (row - top) * source.height / (bottom - top);
            for (int col = Math.max(0, left); col < Math.min(width, right); col++) {
                int s = source.argb[sy * source.width + (col - left) * source.width / (right - left)];
                int d = argb[row * width + col];
                int a = s >>> 24;
                int rest = 255 - a;
                argb[row * width + col] = ((a + (d >>> 24) * rest / 255) << 24)
                        | ((((s >> 16) & 0xff) * a + ((d >> 16) & 0xff) * rest) / 255 << 16)
                        | ((((s >> 8) & 0xff) * a + ((d >> 8) & 0xff) * rest) / 255 << 8)
                        | (((s & 0xff) * a + (d & 0xff) * rest) / 255);
            }
        }
        return new Picture(width, height, argb);
    }

    private static int[] toArgb(Buffer pixels, int count, int format) {
        int[] argb = new int[count];
        if (pixels instanceof IntBuffer) {
            IntBuffer ints = ((IntBuffer) pixels).duplicate();
            for (int i = 0; i < count && ints.hasRemaining(); i++) {
                int c = ints.get();
                argb[i] = (c & 0xff00ff00) | ((c >> 16) & 0xff) | ((c & 0xff) << 16);
            }
            return argb;
        }
        if (!(pixels instanceof ByteBuffer)) {
            return null;
        }
        ByteBuffer bytes = ((ByteBuffer) pixels).duplicate();
        for (int i = 0; i < count; i++) {
            int r;
            int g;
            int b;
            int a = 0xff;
            if (format == GLES20.GL_RGBA && bytes.remaining() >= 4) {
                r = bytes.get() & 0xff;
                g = bytes.get() & 0xff;
                b = bytes.get() & 0xff;
                a = bytes.get() & 0xff;
            } else if (format == GLES20.GL_RGB && bytes.remaining() >= 3) {
                r = bytes.get() & 0xff;
                g = bytes.get() & 0xff;
                b = bytes.get() & 0xff;
            } else if (format == GLES20.GL_LUMINANCE_ALPHA && bytes.remaining() >= 2) {
                r = g = b = bytes.get() & 0xff;
                a = bytes.get() & 0xff;
            } else if (format == GLES20.GL_ALPHA && bytes.hasRemaining()) {
                r = g = b = 0;
                a = bytes.get() & 0xff;
            } else if (bytes.hasRemaining()) {
                r = g = b = bytes.get() & 0xff;
            } else {
                break;
            }
            argb[i] = (a << 24) | (r << 16) | (g << 8) | b;
        }
        return argb;
    }
}
