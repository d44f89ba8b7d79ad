/*
 * Network response object for a version check: the URL given to the constructor serves as its key,
 * and parse only records whether the response text is valid, extracting no data from it.
 */
package caldaren.vilo.im.tietiedatamodule.network;

import re.vilo.framework.log.Logger2;
import re.vilo.framework.network.ParentPBObject;
import re.vilo.framework.utils.SystemInfoUtils;

public class GetCheckVersionWrap extends ParentPBObject {
	protected final String TAG = "GetCheckVersionWrap";
	private String mCheckVersionUrl;

	public GetCheckVersionWrap(String url) {
		super();
		mCheckVersionUrl = url;
	}
	
	@Override
	public void parse(String text) {
		try {
			// Valid text sets 50000 (OK). Invalid text and any exception both set -800.
			if (SystemInfoUtils.isValid(text)) {
				setErrorCode(50000);
			}
			else {
				setErrorCode(-800);
			}
		} catch (Exception e) {
			Logger2.logException(TAG, e);
			setErrorCode(-800);
		}
	}

	@Override
	public String getKey() {
		return mCheckVersionUrl;
	}
}
