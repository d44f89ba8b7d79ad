/*
 * Stand-in for the missing native library "yoyoav_ffmpeg" (libyuv-style pixel work of YoYoAV):
 * plain-Java I420/NV21/NV12/YV12/RGBA conversion, crop, rotate, mirror and scale, used by the
 * Robolectric shadows in this package.
 */
package nativelib;

/**
 * Pixel helpers for the YoYoAV shadow. Frames are 8-bit planar I420 (Y, then U, then V), width and
 * height even. Format numbers are those of YoYoAVDefine (4 = YUV420P, 7 = NV12, 8 = NV21, 2 = YV12,
 * 9 and 10 = RGBA).
 */
final class YuvPixels {
    static final int FMT_YV12 = 2;
    static final int FMT_I420 = 4;
    static final int FMT_NV12 = 7;
    static final int FMT_NV21 = 8;
    static final int FMT_RGBA_PACKED = 9;
    static final int FMT_RGBA = 10;

    private YuvPixels() {
    }

    static int i420Size(int w, int h) {
        return w * h + 2 * ((w + 1) / 2) * ((h + 1) / 2);
    }

    /** Source frame of the given format (at offset 0 of src) as a new I420 array. */
    static byte[] toI420(byte[] src, int w, int h, int fmt) {
        int cw = (w + 1) / 2, ch = (h + 1) / 2;
        byte[] out = new byte[i420Size(w, h)];
        int ySize = w * h, cSize = cw * ch;
        if (fmt == FMT_RGBA || fmt == FMT_RGBA_PACKED) {
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    int p = (y * w + x) * 4;
                    int r = src[p] & 0xff, g = src[p + 1] & 0xff, b = src[p + 2] & 0xff;
                    out[y * w + x] = (byte) clip(((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                    if ((x & 1) == 0 && (y & 1) == 0) {
                        int c = (y / 2) * cw + x / 2;
                        out[ySize + c] = (byte) clip(((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                        out[ySize + cSize + c] = (byte) clip(((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                    }
                }
            }
            return out;
        }
        System.arraycopy(src, 0, out, 0, ySize);
        if (fmt == FMT_NV21 || fmt == FMT_NV12) {
            int vFirst = fmt == FMT_NV21 ? 1 : 0;
            for (int i = 0; i < cSize; i++) {
                byte a = src[ySize + 2 * i], b = src[ySize + 2 * i + 1];
                out[ySize + i] = vFirst == 1 ? b : a;
                out[ySize + cSize + i] = vFirst == 1 ? a : b;
            }
        } else if (fmt == FMT_YV12) {
            System.arraycopy(src, ySize + cSize, out, ySize, cSize);
            System.arraycopy(src, ySize, out, ySize + cSize, cSize);
        } else {
            System.arraycopy(src, ySize, out, ySize, 2 * cSize);
        }
        return out;
    }

    /** I420 to the given planar/semi-planar format (I420 unchanged, NV21 or NV12 interleaved). */
    static byte[] fromI420(byte[] i420, int w, int h, int fmt) {
        if (fmt != FMT_NV21 && fmt != FMT_NV12) {
            return i420;
        }
        int cSize = ((w + 1) / 2) * ((h + 1) / 2), ySize = w * h;
        byte[] out = new byte[i420.length];
        System.arraycopy(i420, 0, out, 0, ySize);
        for (int i = 0; i < cSize; i++) {
            byte u = i420[ySize + i], v = i420[ySize + cSize + i];
            out[ySize + 2 * i] = fmt == FMT_NV21 ? v : u;
            out[ySize + 2 * i + 1] = fmt == FMT_NV21 ? u : v;
        }
        return out;
    }

    /** Crops the region (x, y, cropW x cropH) out of an I420 frame; the region comes from evenRegion(). */
    static byte[] crop(byte[] src, int w, int h, int x, int y, int cropW, int cropH) {
        if (x == 0 && y == 0 && cropW == w && cropH == h) {
            return src;
        }
        byte[] out = new byte[i420Size(cropW, cropH)];
        copyPlane(src, 0, w, x, y, out, 0, cropW, cropH);
        int scw = (w + 1) / 2, sch = (h + 1) / 2;
        int dcw = cropW / 2, dch = cropH / 2;
        copyPlane(src, w * h, scw, x / 2, y / 2, out, cropW * cropH, dcw, dch);
        copyPlane(src, w * h + scw * sch, scw, x / 2, y / 2, out, cropW * cropH + dcw * dch, dcw, dch);
        return out;
    }

    private static void copyPlane(byte[] src, int srcOff, int srcStride, int x, int y,
                                  byte[] dst, int dstOff, int w, int h) {
        for (int r = 0; r < h; r++) {
            System.arraycopy(src, srcOff + (y + r) * srcStride + x, dst, dstOff + r * w, w);
        }
    }

    /** Rotates an I420 frame clockwise by 90, 180 or 270 degrees; 90 and 270 swap width and height. */
    static byte[] rotate(byte[] src, int w, int h, int degrees) {
        degrees = ((degrees % 360) + 360) % 360;
        if (degrees != 90 && degrees != 180 && degrees != 270) {
            return src;
        }
        byte[] out = new byte[src.length];
        int cw = (w + 1) / 2, ch = (h + 1) / 2;
        rotatePlane(src, 0, w, h, out, 0, degrees);
        rotatePlane(src, w * h, cw, ch, out, w * h, degrees);
        rotatePlane(src, w * h + cw * ch, cw, ch, out, w * h + cw * ch, degrees);
        return out;
    }

    private static void rotatePlane(byte[] src, int so, int w, int h, byte[] dst, int dOff, int degrees) {
        int dw = degrees == 180 ? w : h;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int dx, dy;
                if (degrees == 90) {
                    dx = h - 1 - y;
                    dy = x;
                } else if (degrees == 180) {
                    dx = w - 1 - x;
                    dy = h - 1 - y;
                } else {
                    dx = y;
                    dy = w - 1 - x;
                }
                dst[dOff + dy * dw + dx] = src[so + y * w + x];
            }
        }
    }

    /** Mirrors an I420 frame left-right (horizontal) or top-bottom (vertical), in place. */
    static void flip(byte[] buf, int w, int h, boolean horizontal) {
        int cw = (w + 1) / 2, ch = (h + 1) / 2;
        flipPlane(buf, 0, w, h, horizontal);
        flipPlane(buf, w * h, cw, ch, horizontal);
        flipPlane(buf, w * h + cw * ch, cw, ch, horizontal);
    }

    private static void flipPlane(byte[] b, int off, int w, int h, boolean horizontal) {
        if (horizontal) {
            for (int y = 0; y < h; y++) {
                int row = off + y * w;
                for (int i = 0, j = w - 1; i < j; i++, j--) {
                    byte t = b[row + i];
                    b[row + i] = b[row + j];
                    b[row + j] = t;
                }
            }
        } else {
            byte[] t = new byte[w];
            for (int i = 0, j = h - 1; i < j; i++, j--) {
                System.arraycopy(b, off + i * w, t, 0, w);
                System.arraycopy(b, off + j * w, b, off + i * w, w);
                System.arraycopy(t, 0, b, off + j * w, w);
            }
        }
    }

    /** Bilinear scale of one 8-bit plane. */
    static void scalePlane(byte[] src, int srcOff, int srcStride, int sw, int sh,
                           byte[] dst, int dstOff, int dstStride, int dw, int dh) {
        if (sw <= 0 || sh <= 0 || dw <= 0 || dh <= 0) {
            return;
        }
        for (int y = 0; y < dh; y++) {
            double fy = Math.max(0, (y + 0.5) * sh / dh - 0.5);
            int y0 = Math.min((int) fy, sh - 1), y1 = Math.min(y0 + 1, sh - 1);
            double ay = fy - y0;
            for (int x = 0; x < dw; x++) {
                double fx = Math.max(0, (x + 0.5) * sw / dw - 0.5);
                int x0 = Math.min((int) fx, sw - 1), x1 = Math.min(x0 + 1, sw - 1);
                double ax = fx - x0;
                double top = (src[srcOff + y0 * srcStride + x0] & 0xff) * (1 - ax) + (src[srcOff + y0 * srcStride + x1] & 0xff) * ax;
                double bot = (src[srcOff + y1 * srcStride + x0] & 0xff) * (1 - ax) + (src[srcOff + y1 * srcStride + x1] & 0xff) * ax;
                dst[dstOff + y * dstStride + x] = (byte) (int) Math.round(top * (1 - ay) + bot * ay);
            }
        }
    }

    /** Scales an I420 frame to dw x dh. */
    static byte[] scale(byte[] src, int sw, int sh, int dw, int dh) {
        if (sw == dw && sh == dh) {
            return src;
        }
        byte[] out = new byte[i420Size(dw, dh)];
        int scw = (sw + 1) / 2, sch = (sh + 1) / 2, dcw = (dw + 1) / 2, dch = (dh + 1) / 2;
        scalePlane(src, 0, sw, sw, sh, out, 0, dw, dw, dh);
        scalePlane(src, sw * sh, scw, scw, sch, out, dw * dh, dcw, dcw, dch);
        scalePlane(src, sw * sh + scw * sch, scw, scw, sch, out, dw * dh + dcw * dch, dcw, dcw, dch);
        return out;
    }

    /**
     * Largest region at (x, y) with the aspect ratio aw:ah that fits in w x h (the whole frame when
     * the ratio is not given). Returns {x, y, width, height}.
     */
    static int[] aspectRegion(int w, int h, int x, int y, int aw, int ah) {
        x = Math.max(0, Math.min(x, w - 2));
        y = Math.max(0, Math.min(y, h - 2));
        int availW = w - x, availH = h - y;
        if (aw <= 0 || ah <= 0) {
            return new int[]{x, y, availW, availH};
        }
        int rw = availW, rh = (int) ((long) availW * ah / aw);
        if (rh > availH) {
            rh = availH;
            rw = (int) ((long) availH * aw / ah);
        }
        return new int[]{x, y, rw, rh};
    }

    /**
     * The region made even and kept inside w x h: {x, y, width, height}, as crop() applies it. A
     * region covering the whole frame stays the whole frame.
     */
    static int[] evenRegion(int[] r, int w, int h) {
        if (r[0] == 0 && r[1] == 0 && r[2] == w && r[3] == h) {
            return new int[]{0, 0, w, h};
        }
        int x = r[0] & ~1, y = r[1] & ~1;
        return new int[]{x, y, Math.min(r[2] & ~1, w - x), Math.min(r[3] & ~1, h - y)};
    }

    /** I420 to 4-byte pixels in an ARGB_8888 bitmap's memory order: R, G, B, A (what ImageUtils reads as "ARGB"). */
    static void i420ToArgbBytes(byte[] i420, int w, int h, byte[] argb) {
        int cw = (w + 1) / 2, ch = (h + 1) / 2;
        int uOff = w * h, vOff = uOff + cw * ch;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = (y / 2) * cw + x / 2;
                int yy = (i420[y * w + x] & 0xff) - 16;
                int u = (i420[uOff + c] & 0xff) - 128;
                int v = (i420[vOff + c] & 0xff) - 128;
                int r = clip((298 * yy + 409 * v + 128) >> 8);
                int g = clip((298 * yy - 100 * u - 208 * v + 128) >> 8);
                int b = clip((298 * yy + 516 * u + 128) >> 8);
                int p = (y * w + x) * 4;
                if (p + 3 >= argb.length) {
                    return;
                }
                argb[p] = (byte) r;
                argb[p + 1] = (byte) g;
                argb[p + 2] = (byte) b;
                argb[p + 3] = (byte) 0xff;
            }
        }
    }

    static int clip(int v) {
        return v < 0 ? 0 : (v > 255 ? 255 : v);
    }
}
