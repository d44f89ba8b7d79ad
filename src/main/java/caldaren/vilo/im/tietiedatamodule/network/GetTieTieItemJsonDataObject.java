/*
 * Network response object for item JSON: the URL given to setUrl is its key, and parse records
 * only whether the body is valid.
 */
package caldaren.vilo.im.tietiedatamodule.network;

import re.vilo.framework.log.Logger2;
import re.vilo.framework.network.ParentPBObject;
import re.vilo.framework.utils.SystemInfoUtils;

public class GetTieTieItemJsonDataObject extends ParentPBObject {
	protected final String TAG = "GetTieTieItemJsonDataObject";
	private String mUrl = "";
	
	public GetTieTieItemJsonDataObject() {
		super();
	}

	/**
	 * Returns this so the URL can be set in the same expression as construction; it should be set
	 * before the key is read.
	 */
	public GetTieTieItemJsonDataObject setUrl(String url) {
		mUrl = url;
		return this;
	}

	@Override
	public String getKey() {
		return mUrl;
	}

	@Override
	public void parse(String jSonBodyResponse) {
		try {
			// A valid body sets 50000 (OK). An invalid body or a thrown exception sets -800.
			if (SystemInfoUtils.isValid(jSonBodyResponse)) {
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
}
