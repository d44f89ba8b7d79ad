/*
 * Empty subclass of FeatureConfig, used through its inherited static getInt and putInt.
 */
package zenlabex.vilo.im.ui.takephotos;

import re.vilo.framework.config.FeatureConfig;

public class CameraStatPrefs extends FeatureConfig{
}
