/*
 * Builds a two-stage group that first rotates and flips the input, then crops it. The group's
 * entry list holds rotationFilter, which targets cropFilter, and cropFilter is the group's exit.
 * setRotation drives the first stage. setCropSquare picks a vertical margin for the second stage,
 * and the margin is non-zero only for two portrait source sizes.
 */
package caldaren.vilo.im.gpuimagemodule.factory;

import caldaren.vilo.im.gpuimagemodule.extern.CropRect;
import caldaren.vilo.im.gpuimagemodule.extern.GpuSize;
import caldaren.vilo.im.gpuimagemodule.extern.Rotation;
import caldaren.vilo.im.gpuimagemodule.filter.BaseFilter;
import caldaren.vilo.im.gpuimagemodule.filter.FilterGroup;
import caldaren.vilo.im.gpuimagemodule.filter.InputCropFilter;
import re.vilo.framework.log.Logger2;

import java.util.Vector;

public class CropFilterManager {

    private BaseFilter rotationFilter = new BaseFilter();
    private InputCropFilter cropFilter = new InputCropFilter();
    public FilterGroup filterGroup = new FilterGroup();

    public CropFilterManager() {


        filterGroup.start();

        rotationFilter.start();

        filterGroup.addFilter(rotationFilter);

        filterGroup.targets2 = new Vector<>();
        filterGroup.targets2.add(rotationFilter);
        filterGroup.addFilter(cropFilter);

        rotationFilter.addTarget(cropFilter);
        filterGroup.nextFilter = cropFilter;

    }

    public void setRotation(Rotation rotation, boolean flipH, boolean flipV) {
        rotationFilter.setRotation(rotation, flipH, flipV);
    }

    public void setAlpha(float alpha) {
    }

    public void setCropSquare(GpuSize sourceSize, boolean isCropSquare) {

        float margin = 0;
        if (isCropSquare) {
            // For 720x1280, a margin of 0.21875 at top and bottom keeps 1 - 0.4375 = 0.5625 of the
            // height, which is 720 pixels and gives a square. For 480x640, a margin of 0.125 keeps
            // 0.75 of 640 = 480.
            if (sourceSize.width == 720 && sourceSize.height == 1280) {
                margin = 0.21875f;
            } else if (sourceSize.width == 480 && sourceSize.height == 640) {
                margin = 0.125f;
            }
        }

        Logger2.verbose("Robin_test", "isCropSquare: " + isCropSquare + " setCropSize margin: " + margin + "  srcSize: " + sourceSize.toString());

        // Any other size, or isCropSquare false, keeps the margin at 0, so the rect is (0, 0, 1,
        // 1) and the full frame passes through.
        cropFilter.setCropRect(new CropRect(0, margin , 1f, 1f - 2 * margin));

    }

}
