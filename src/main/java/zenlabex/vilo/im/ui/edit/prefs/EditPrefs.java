package zenlabex.vilo.im.ui.edit.prefs;

import re.vilo.framework.config.FeatureConfig;

/**
 * Preference store for the editors' one-time guides and warnings; all behavior comes from
 * FeatureConfig.
 */
public class EditPrefs extends FeatureConfig {
}
