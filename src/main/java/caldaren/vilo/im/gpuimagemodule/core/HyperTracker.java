package caldaren.vilo.im.gpuimagemodule.core;

/**
 * Listener a KeyframeFilter can hold for the tracker that follows its sticker between keyframes.
 * No callback is invoked through it yet.
 */
public interface HyperTracker {
}
