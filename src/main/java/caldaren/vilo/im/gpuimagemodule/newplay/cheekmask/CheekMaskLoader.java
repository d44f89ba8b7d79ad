/*
 * Runnable posted once per frame by CheekMaskFilter that picks a cheek picture and loads it into
 * the owner's lookupFilter. Without a freeze it maps frame time onto a two-second loop of 54
 * pictures; with one it reuses the static lastMaskIndex.
 */
package caldaren.vilo.im.gpuimagemodule.newplay.cheekmask;

import android.graphics.Bitmap;

import caldaren.vilo.im.gpuimagemodule.filter.GBitmap;
import re.vilo.framework.utils.SystemInfoUtils;

class CheekMaskLoader implements Runnable {

    final CheekMaskFilter owner;

    final double timestamp;

    CheekMaskLoader(CheekMaskFilter filter, double time) {
        owner = filter;
        timestamp = time;
    }

    @SuppressWarnings("SuspiciousNameCombination")
    public void run() {

        String cheekPath = "";

        if (CheekMaskFilter.lastMaskIndex == -1) {
            // Time modulo 2 s scaled to 54 slots: t = 3.5 gives 1.5, then 1.5 / 2 * 54 = 40.5,
            // truncated to 40.
            owner.maskIndex = (int) ((timestamp - (int) (timestamp / 2.0) * 2) / 2.0 * 54.0);
            // Caps the index at 53, the last valid slot.
            owner.maskIndex = Math.min(owner.maskIndex, 53);

            if (owner.maskIndex < owner.cheekImagePaths.size()) {
                cheekPath = owner.cheekImagePaths.get(owner.maskIndex);
            }
        } else {
            // freeze
            if (CheekMaskFilter.lastMaskIndex >= 0 && CheekMaskFilter.lastMaskIndex < owner.cheekImagePaths.size()) {
                cheekPath = owner.cheekImagePaths.get(CheekMaskFilter.lastMaskIndex);
            }
        }

        // An index out of range leaves the path empty, so no load happens and the previous picture
        // stays.
        if (!SystemInfoUtils.isEmpty(cheekPath)) {
            // Each run decodes a fresh 480x480 bitmap, then signals a new frame so the composite
            // samples the new picture.
            Bitmap bitmap = GBitmap.loadScaledBitmap(cheekPath, 480, 480);
            GBitmap bitmapSource = new GBitmap(bitmap);
            owner.lookupFilter.replaceBitmapSource(bitmapSource);
            owner.lookupFilter.notifyNewFrame();
        }
    }
}
