/*
 * Keeps the share callback adapter's behavior, except that onChannelRestored does nothing, so a
 * restored channel is ignored.
 */
package zenlabex.vilo.im.android;

import caldaren.vilo.im.thirdpartymodule.config.ShareCallbackAdapter;

class ZenlabexStatsListener extends ShareCallbackAdapter {
    final ZenlabexApp app;

	ZenlabexStatsListener(ZenlabexApp app) {
		this.app = app;
	}

	@Override
	public void onChannelRestored(String channel) {
	}
}
