package caldaren.vilo.im.core;

import re.vilo.framework.config.FeatureConfig;

/**
 * Core component of the app, based on the framework's feature configuration.
 */

public class CoreComponent extends FeatureConfig {
}
