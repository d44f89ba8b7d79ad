/*
 * An empty subclass of FeatureConfig that adds no fields or behaviour of its own.
 */
package zenlabex.vilo.im.ui.publish;

import re.vilo.framework.feature.FeatureConfig;

public class PublishMoreHost extends FeatureConfig {
}
