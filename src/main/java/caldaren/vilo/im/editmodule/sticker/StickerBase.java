/*
 * Subclass of FeatureConfig that adds nothing; the relay reads and sets its guide flags through
 * it.
 */
package caldaren.vilo.im.editmodule.sticker;

import re.vilo.framework.config.FeatureConfig;

public class StickerBase extends FeatureConfig {
}
