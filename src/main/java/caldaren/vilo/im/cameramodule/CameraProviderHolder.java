/*
 * Holds the single CameraProvider, built on first use with the application context and a named
 * thread.
 */
package caldaren.vilo.im.cameramodule;

import re.vilo.framework.ui.BaseApplication;

/**
 * holder
 *
 */
class CameraProviderHolder {

    final static CameraProvider INSTANCE = new CameraProvider(BaseApplication.getAppContext(), "CameraProviderWithThread");
}
