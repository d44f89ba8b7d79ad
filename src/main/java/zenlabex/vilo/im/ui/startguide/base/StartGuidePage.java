/*
 * Declares a FeatureConfig subtype that adds no members of its own.
 */
package zenlabex.vilo.im.ui.startguide.base;

import re.vilo.framework.prefs.FeatureConfig;

public class StartGuidePage extends FeatureConfig {
}
