package re.vilo.framework.config;

/**
 * The same "setting" preference store as re.vilo.framework.prefs.FeatureConfig, under the name
 * this package's callers import; every static is inherited.
 */
public class FeatureConfig extends re.vilo.framework.prefs.FeatureConfig {
}
