/*
 * Shares one uploaded texture per bitmap file path, so repeated requests for the same picture
 * reuse a GpuFramebuffer instead of uploading again. A per-path count runs alongside the
 * framebuffer's own lock count, and each get must be paired with a release. When a path's count
 * reaches zero, its entry is dropped and the last unlock sends the framebuffer to
 * FramebufferCache. Bitmaps whose path is missing or five characters or fewer are uploaded but
 * never shared.
 */
package caldaren.vilo.im.gpuimagemodule.core;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import caldaren.vilo.im.gpuimagemodule.extern.GlLog;
import caldaren.vilo.im.gpuimagemodule.extern.GpuSize;
import caldaren.vilo.im.gpuimagemodule.filter.GBitmap;

import java.util.HashMap;

public class PictureFramebufferCache {
    private static HashMap<String, GpuFramebuffer> cachedPictures = new HashMap();

    private static HashMap<String, Integer> pictureRefCounts = new HashMap();

    public static GpuFramebuffer obtainPictureFramebuffer(GBitmap bitmap) {

        return getPictureFramebuffer(bitmap, true);

    }


    public static GpuFramebuffer getPictureFramebuffer(GBitmap bitmap, boolean autoSetSize) {
        if (bitmap == null)
            return null;

        String bitmapKey = bitmap.getPath();
        // Stays 0 for a null path; an uncached path gives null from the map. Both lead to a fresh
        // upload.
        Integer cachedCount = 0;
        if (bitmapKey != null) cachedCount = pictureRefCounts.get(bitmapKey);

        GpuFramebuffer outputFrameBuffer;
        if (cachedCount != null && cachedCount > 0) {
            pictureRefCounts.put(bitmapKey, cachedCount + 1);
            outputFrameBuffer = cachedPictures.get(bitmapKey);
            // Each hit raises both the path count and the lock count, so every caller needs its
            // own release.
            outputFrameBuffer.lock();
        } else {
            outputFrameBuffer = createPictureFramebuffer(bitmap, autoSetSize);
            if (outputFrameBuffer == null)
                return null;
            else
                outputFrameBuffer.lock();

            // Example: two gets for the same path leave count 2 and lock count 2. Two releases
            // remove the entry and bring the lock count to 0.
            if (bitmapKey != null && bitmapKey.length() > 5) {
                pictureRefCounts.put(bitmapKey, 1);
                cachedPictures.put(bitmapKey, outputFrameBuffer);
            }
        }
        return outputFrameBuffer;
    }


    public static void releasePictureFramebuffer(GpuFramebuffer framebuffer, GBitmap bitmap) {
        if (framebuffer == null)
            return;

        if (bitmap == null) {
            framebuffer.unlock();
            return;
        }

        String bitmapKey = bitmap.getPath();
        // Unshared buffers have no path count, so only their lock is dropped.
        if (bitmapKey == null || bitmapKey.length() <= 5) {
            framebuffer.unlock();
            return;
        }

        Integer cacheCount = pictureRefCounts.get(bitmapKey);
        if (cacheCount != null && cacheCount > 0) {
            cacheCount -= 1;
            if (cacheCount == 0) {
                cachedPictures.remove(bitmapKey);
                pictureRefCounts.remove(bitmapKey);
            } else {
                pictureRefCounts.put(bitmapKey, cacheCount);
            }
        }
        framebuffer.unlock();
    }


    /**
     * Makes GL calls directly, so the caller must be on the GL thread. Returns null, after
     * logging, when the bitmap is missing or recycled.
     */
    private static GpuFramebuffer createPictureFramebuffer(GBitmap bitmap, boolean autoSetSize) {
        GpuFramebuffer outputFrameBuffer = null;
        Bitmap realBitmap = bitmap.getBitmap();
        if (realBitmap == null || realBitmap.isRecycled()) {
            String bitmapKey = bitmap.getPath();
            if (bitmapKey != null && bitmapKey.length() >= 5)
                GlLog.logInfo("getPictureFramebuffer is null get by path:" + bitmapKey);
            else
                GlLog.logInfo("getPictureFramebuffer is null not by path");
        }

        if (realBitmap != null && !realBitmap.isRecycled()) {
            int width = realBitmap.getWidth();
            int height = realBitmap.getHeight();
            outputFrameBuffer = FramebufferCache.fetch(new GpuSize(width, height),
                    null, true);


            // The fetched buffer is texture-only and sized to the bitmap, so texSubImage2D from
            // the origin fills the whole texture.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, outputFrameBuffer.textureId);

            try {
                int type = GLUtils.getType(realBitmap);
                // Bitmaps whose pixel type is not GL_UNSIGNED_BYTE, and configs that GLUtils
                // rejects with IllegalArgumentException, are uploaded from an ARGB_8888 copy. That
                // copy is recycled right after the upload.
                if (type != GLES20.GL_UNSIGNED_BYTE) {
                    Bitmap convertedBitmap = realBitmap.copy(Bitmap.Config.ARGB_8888, false);
                    GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, convertedBitmap);
                    convertedBitmap.recycle();
                } else
                    GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, realBitmap);

            } catch (IllegalArgumentException e) {
                Bitmap convertedBitmap = realBitmap.copy(Bitmap.Config.ARGB_8888, false);
                GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, convertedBitmap);
                convertedBitmap.recycle();
            }

        }

        return outputFrameBuffer;
    }

    /**
     * Only forgets the path mappings; framebuffers keep whatever lock counts they already hold.
     */
    public static void clearPictureCache(){
        cachedPictures.clear();
        pictureRefCounts.clear();
    }
}
