package zenlabex.vilo.im.ui.localmusic;

import re.vilo.framework.config.FeatureConfig;

/**
 * Preference store for the local music picker (last start time); all behavior comes from
 * FeatureConfig.
 */
public class LocalMusicPrefs extends FeatureConfig {
}
