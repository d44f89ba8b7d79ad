/*
 * Crops the input by replacing the texture coordinates with a crop rectangle in normalized 0 to 1
 * units, and shrinks outputSize by the same fractions.
 */
package caldaren.vilo.im.gpuimagemodule.filter;

import caldaren.vilo.im.gpuimagemodule.extern.CropRect;
import caldaren.vilo.im.gpuimagemodule.extern.GpuSize;

public class InputCropFilter extends BaseFilter {
	private CropRect cropRegion=null;

	public InputCropFilter() {
	}

	public void setCropRect(CropRect inCropRegion) {
		float cropLeft = inCropRegion.x;
		float cropTop = inCropRegion.y;
		float cropRight = inCropRegion.x + inCropRegion.width;
		float cropBottom = inCropRegion.y + inCropRegion.height;

		float croppedTextureCoords[] = {
			cropLeft, cropTop,
			cropRight, cropTop,
			cropLeft, cropBottom,
			cropRight, cropBottom,
		};

		textureCoordBuffer.asFloatBuffer().put(croppedTextureCoords);
		cropRegion = inCropRegion ;
	}

	@Override
	public void setSize(GpuSize size) {
		super.setSize(size);
			
		// Scale the output size by the crop region
		if (cropRegion != null) {
			// Example: 1280x720 with a crop of width 0.5 and height 0.25 gives 640x180; the int
			// cast truncates any fraction.
			outputSize.width = (int)(outputSize.width * cropRegion.width);
			outputSize.height = (int)(outputSize.height * cropRegion.height);
		}
	}
}
