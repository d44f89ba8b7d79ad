package re.vilo.framework.config;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Settings the app hands to the framework at start: the version sent with every HTTP request
 * and the version reported to statistics. getCommonParams is the live map of parameters the
 * HTTP interceptor adds to each request.
 */
public class FrameworkConfig {
	public static final String PARAM_VERSION = "version";

	private static FrameworkConfig instance = null;

	private final Map<String, String> commonParams = new ConcurrentHashMap<String, String>();
	private String statVersion = "";

	public static synchronized FrameworkConfig getInstance() {
		if (instance == null) {
			instance = new FrameworkConfig();
		}
		return instance;
	}

	public void setVersion(String version) {
		if (version == null) {
			commonParams.remove(PARAM_VERSION);
		} else {
			commonParams.put(PARAM_VERSION, version);
		}
	}

	public void setStatVersion(String statVersion) {
		this.statVersion = statVersion;
	}

	public String getStatVersion() {
		return statVersion;
	}

	public Map<String, String> getCommonParams() {
		return commonParams;
	}
}
