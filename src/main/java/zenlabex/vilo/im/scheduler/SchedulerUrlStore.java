package zenlabex.vilo.im.scheduler;

import re.vilo.framework.config.FeatureConfig;

/**
 * Preference store keeping the scheduler's server URL lists between runs; put is FeatureConfig's.
 */
class SchedulerUrlStore extends FeatureConfig {

    static String get(String key, String defaultValue) {
        return getString(key, defaultValue);
    }
}
