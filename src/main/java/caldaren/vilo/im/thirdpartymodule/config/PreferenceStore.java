package caldaren.vilo.im.thirdpartymodule.config;

import re.vilo.framework.prefs.FeatureConfig;

/**
 * 本地存储
 */
@SuppressWarnings("WeakerAccess")
public class PreferenceStore extends FeatureConfig {

}
