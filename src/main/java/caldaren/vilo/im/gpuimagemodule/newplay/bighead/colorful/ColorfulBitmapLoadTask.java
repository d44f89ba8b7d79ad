/*
 * Chooses and loads the overlay image for one frame on the GL thread. With no pinned selection,
 * the timestamp is mapped onto a cycle over the resource list; otherwise the pinned index is used.
 * The chosen file is loaded at 480 by 480 and swapped into the owner's PictureInput.
 */
package caldaren.vilo.im.gpuimagemodule.newplay.bighead.colorful;

import android.graphics.Bitmap;

import caldaren.vilo.im.gpuimagemodule.filter.GBitmap;
import re.vilo.framework.utils.SystemInfoUtils;

class ColorfulBitmapLoadTask implements Runnable {

    final ColorfulTieTieFilter owner;
    final double timestamp;

    ColorfulBitmapLoadTask(ColorfulTieTieFilter filter,double timestamp) {
        this.owner = filter;
        this.timestamp = timestamp;
    }

    @Override
    public void run() {

        // 更换纹理
            String path = "";
            // -1 means timestamp-driven cycling; any other in-range value pins one resource.
            if (ColorfulTieTieFilter.selectedColorIndex == -1) {
                // 将输入的时间戳转换为0~2之间的周期值（周期值也为2）
                double normalizedTime = timestamp - (int) (timestamp / owner.modulo) * owner.modulo;
                owner.currentIndex = (int) (normalizedTime / owner.modulo * owner.resourceCount);
                owner.currentIndex = Math.min(owner.currentIndex, owner.resourceCount - 1);
                // Guards the list lookup; an index past the end leaves path empty.
                if(owner.currentIndex<owner.resourcePaths.size()) {
                    path = owner.resourcePaths.get(owner.currentIndex);
                }
            } else if (ColorfulTieTieFilter.selectedColorIndex >= 0 && ColorfulTieTieFilter.selectedColorIndex < owner.resourcePaths.size()) {
                path = owner.resourcePaths.get(ColorfulTieTieFilter.selectedColorIndex);
            }

            // An empty path skips loading, so the overlay keeps its previous bitmap.
            if (!SystemInfoUtils.isEmpty(path)) {
                Bitmap bitmap = GBitmap.loadScaledBitmap(path, 480, 480);
                final GBitmap bitmapSource =new GBitmap(bitmap);
                owner.overlayFilter.replaceBitmapSource(bitmapSource);
                owner.overlayFilter.notifyNewFrame();
            }
    }


}
