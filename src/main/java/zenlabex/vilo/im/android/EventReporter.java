/*
 * Forwards every analytics event from the third-party module to YoYoAgent as event 21555, passing
 * the same parameter map along.
 */
package zenlabex.vilo.im.android;

import caldaren.vilo.im.thirdpartymodule.config.AnalyticsListenerAdapter;

import java.util.HashMap;

import zenlabex.vilo.im.statistics.yoyo.YoYoAgent;

class EventReporter extends AnalyticsListenerAdapter {
    final ZenlabexApp app;

	EventReporter(ZenlabexApp app) {
		this.app = app;
	}

	@Override
	public void onEvent(HashMap<String, String> params) {
		YoYoAgent.sendEventWithParams(21555, params);
	}
}
