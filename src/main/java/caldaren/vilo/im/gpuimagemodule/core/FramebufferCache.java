/*
 * Pools idle GpuFramebuffer objects for reuse, keyed by texture options, size and whether they are
 * texture-only. Each key keeps a count of parked framebuffers, and each one sits under the key
 * plus its position number. store adds at the next number and fetch takes the highest, so the most
 * recently stored framebuffer is reused first. Both maps are static and shared by every caller.
 */
package caldaren.vilo.im.gpuimagemodule.core;

import android.annotation.SuppressLint;

import caldaren.vilo.im.gpuimagemodule.extern.GpuSize;

import java.util.HashMap;

@SuppressLint("DefaultLocale")
public class FramebufferCache {
    static HashMap<String, GpuFramebuffer> cachedFramebuffers = new HashMap();

    static HashMap<String, Integer> referenceCounts = new HashMap();

    @SuppressLint("DefaultLocale")
    public static String buildKey(GPUTextureOptions textureOptions,
                                  GpuSize size, boolean onlyTexture) {
        // The NOFB suffix keeps texture-only entries apart from full framebuffers with the same
        // options and size.
        if (onlyTexture) {
            return String
                    .format("minFilter:%d, magFilter:%d, wrapS:%d, wrapT:%d, format:%d, type:%d, width:%d, height:%d - NOFB",
                            textureOptions.minFilter, textureOptions.magFilter,
                            textureOptions.wrapS, textureOptions.wrapT,
                            textureOptions.format, textureOptions.type,
                            size.width, size.height);
        } else {
            return String
                    .format("minFilter:%d, magFilter:%d, wrapS:%d, wrapT:%d, format:%d, type:%d, width:%d, height:%d",
                            textureOptions.minFilter, textureOptions.magFilter,
                            textureOptions.wrapS, textureOptions.wrapT,
                            textureOptions.format, textureOptions.type,
                            size.width, size.height);
        }
    }

    /**
     * Null options become default GPUTextureOptions before the key is built, so they match
     * framebuffers stored with default option values.
     */
    public static GpuFramebuffer fetch(GpuSize size,
                                       GPUTextureOptions textureOptions, boolean onlyTexture) {
        if (textureOptions == null) {
            textureOptions = new GPUTextureOptions();
        }

        String key = buildKey(textureOptions, size, onlyTexture);
        Integer currentCachedCount = referenceCounts.get(key);
        GpuFramebuffer framebuffer;
        if (currentCachedCount != null && currentCachedCount > 0) {
            // Example: two stores under key K leave entries K 1 and K 2 with count 2. This fetch
            // takes K 2 and leaves count 1; the next fetch takes K 1 and removes the count.
            String cachedKey = key + " " + currentCachedCount;
            framebuffer = cachedFramebuffers.get(cachedKey);
            // If the numbered entry is missing, a fresh framebuffer is made, but the count still
            // drops below.
            if (framebuffer == null){
                framebuffer = new GpuFramebuffer(size, textureOptions, onlyTexture);
            }
            cachedFramebuffers.remove(cachedKey);
            if (currentCachedCount > 1) {
                referenceCounts.put(key, currentCachedCount - 1);
            } else {
                referenceCounts.remove(key);
            }
        } else {
            framebuffer = new GpuFramebuffer(size, textureOptions, onlyTexture);
        }
        return framebuffer;
    }

    public static void store(GpuFramebuffer framebuffer) {
        String key = buildKey(framebuffer.options, framebuffer.size,
                framebuffer.isMissFramebuffer());

        Integer currentCachedCount = referenceCounts.get(key);
        if (currentCachedCount == null) {
            currentCachedCount = 0;
        }

        currentCachedCount++;
        String cachedKey = key + " " + currentCachedCount;

        referenceCounts.put(key, currentCachedCount);
        cachedFramebuffers.put(cachedKey, framebuffer);
    }

    public static void purgeAsync() {
        GlThreadRunner.post(new PurgeFramebufferCacheTask());
    }

    /**
     * Only empties both maps; no GL objects are deleted here.
     */
    public static void clear() {
        referenceCounts.clear();
        cachedFramebuffers.clear();
    }
}
