/*
 * Helpers that check and edit a Camera.Parameters object; none of them call Camera.setParameters,
 * so callers must apply the result themselves. The size setters first confirm an exact match in
 * the supported size lists and report through their return value whether they changed anything.
 * The focus helpers set a mode only when the device lists it. setPreviewFormat applies the
 * requested format even when the device does not list it.
 */
package com.vallaria.common.camera;

import android.graphics.ImageFormat;
import android.hardware.Camera;

import java.util.Iterator;
import java.util.List;

import re.vilo.framework.log.Logger2;

public class CameraParametersUtil {
	/**
	 * Needs an exact width and height match; a swapped size such as 720x1280 against 1280x720 does
	 * not count.
	 */
	public static boolean isPreviewSizeSupported(Camera.Parameters parameter, int width, int height) {
		boolean ret = false;

		List<Camera.Size> sizeList = parameter.getSupportedPreviewSizes();
		for (Camera.Size s : sizeList) {
			if (width == s.width && height == s.height) {
				ret = true;
				break;
			}
		}
		return ret;
	}

	public static boolean isPictureSizeSupported(Camera.Parameters parameter, int width, int height) {
		boolean ret = false;

		List<Camera.Size> sizeList = parameter.getSupportedPictureSizes();
		for (Camera.Size s : sizeList) {
			if (width == s.width && height == s.height) {
				ret = true;
				break;
			}
		}
		return ret;
	}

	/**
	 * Looks up the supported preview fps range with the highest maximum.
	 * The found range is not applied to the parameters.
	 *
	 * @param parameter
	 *            parameter
	 * @param desiredFps
	 *            not used
	 *
	 */
	public static void selectMaxFpsRange(Camera.Parameters parameter, int desiredFps) {
		if (parameter != null) {
			List<int[]> fpsRanges = parameter.getSupportedPreviewFpsRange();

			int[] selectedFpsRange = new int[]{0, 0};
			// The strict comparison keeps the first of equal maxima, so [15000,30000] wins over a
			// later [30000,30000].
			for (int[] range : fpsRanges) {
				if (range[1] > selectedFpsRange[1]) {
					selectedFpsRange[0] = range[0];
					selectedFpsRange[1] = range[1];
				}
			}
		}
	}


	/**
	 * Returns false and leaves the parameters untouched when the size is not listed.
	 */
	public static boolean setPreviewSize(Camera.Parameters parameters, int width, int height) {
		boolean ret = false;

		if (isPreviewSizeSupported(parameters, width, height)) {
			parameters.setPreviewSize(width, height);
			ret = true;
		}

		return ret;
	}

	public static boolean setPictureSize(Camera.Parameters parameters, int width, int height) {
		boolean ret = false;

		if (isPictureSizeSupported(parameters, width, height)) {
			parameters.setPictureSize(width, height);
			ret = true;
		}

		return ret;
	}

	/**
	 * Returns whether continuous-picture focus was set; null parameters or an unlisted mode give
	 * false.
	 */
	public static boolean enableContinuousPicture(Camera.Parameters parameters) {
		boolean enable = false;
		if (parameters != null) {
			List<String> focusModes = parameters.getSupportedFocusModes();
			if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
				enable = true;
			}
		}

		return enable;
	}

	public static boolean enableContinuousVideo(Camera.Parameters parameters) {
		boolean enable = false;
		if (parameters != null) {
			List<String> focusModes = parameters.getSupportedFocusModes();
			if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
				enable = true;
			}
		}

		return enable;
	}

	public static boolean enableAutoFocus(Camera.Parameters parameters) {
		boolean enable = false;
		if (parameters != null) {
			List<String> focusModes = parameters.getSupportedFocusModes();
			if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
				enable = true;
			}
		}

		return enable;
	}


	public static void setPreviewFormat(Camera.Parameters parameters, int format) {
		if (parameters != null) {
			final String TAG = "Supported Format: ";
			String results = TAG;
			boolean supported = false;

			List<Integer> formats = parameters.getSupportedPreviewFormats();
			for (Integer x : formats) {
				// Unboxes each listed format to compare it with the requested int.
				if (!supported && x == format)
					supported = true;

				switch (x) {
					case ImageFormat.YV12:
						results += "  YV12";
						break;
					case ImageFormat.RGB_565:
						results += "  RGB_565";
						break;
					case ImageFormat.NV16:
						results += "  NV16";
						break;
					case ImageFormat.NV21:
						results += "  NV21";
						break;
					case ImageFormat.YUY2:
						results += "  YUY2";
						break;
					case ImageFormat.JPEG:
						results += "  JPEG";
						break;
					default:
						results += "  UNKNOWN";
						break;
				}
			}

			if (!supported)
				Logger2.error("CameraParametersUtil", "camera don't support ImageFormat.NV21");

			// The format is set whether or not the device listed it; an unlisted format only
			// produces the error log above.
			parameters.setPreviewFormat(format);
		}
	}


	public static void logPreviewSizes(Camera.Parameters params) {
		// preview sizes
		final String TAG = "Supported resolutions: ";
		String results = TAG;
		List<Camera.Size> previewSizes = params.getSupportedPreviewSizes();
		for (Iterator<Camera.Size> i = previewSizes.iterator(); i.hasNext(); ) {
			Camera.Size s = i.next();
			results += s.width + "x" + s.height;
			// Leaves out the separator after the last entry, giving text such as "1280x720,
			// 640x480".
			if (i.hasNext())
				results += ", ";
		}
	}

	public static void logPictureSizes(Camera.Parameters params) {
		// picture sizes
		final String TAG = "Supported Picture size: ";
		String results = TAG;
		List<Camera.Size> pictureSizes = params.getSupportedPictureSizes();
		for (Iterator<Camera.Size> i = pictureSizes.iterator(); i.hasNext(); ) {
			Camera.Size s = i.next();
			results += s.width + "x" + s.height;
			if (i.hasNext())
				results += ", ";
		}
	}
}
