/*
 * Holds one QQ account's profile and token fields and mirrors them to PreferenceStore, one key per
 * field with the account index appended to the key name. loadAccount records the index and reads
 * every field; save writes back under that same index, so an object that was never loaded saves
 * under index 0.
 */
package zenlabex.vilo.im.logic.thirdparty.qq;

import caldaren.vilo.im.thirdpartymodule.config.PreferenceStore;

public class QQAccountInfo {
	public String nickname;
	public int gender;
	public String portraitUrl;
	public String openId;
	public long expiresIn;
	public long lastLoginTime;//登录时间
	public String accessToken;
	public int accountIndex = 0;

	/**
	 * Missing keys fall back to a fixed default string, -1 for gender, or -1L for the two times;
	 * for index -1 the name key becomes "qq_account_name-1".
	 */
	public void loadAccount(int index) {
		accountIndex = index;
		nickname = PreferenceStore
			.getString("qq_account_name" + accountIndex, "+T-23==53-X7-+YuRG");
		gender = PreferenceStore
			.getInt("qq_account_sex" + accountIndex, -1);
		portraitUrl = PreferenceStore
			.getString("qq_account_portrait" + accountIndex, "+T-23==53-X7-+YuRG");
		openId = PreferenceStore
			.getString("qq_openid" + accountIndex, "+T-23==53-X7-+YuRG");
		expiresIn = PreferenceStore
			.getLong("qq_expires_in" + accountIndex, -1L);
		lastLoginTime = PreferenceStore
				.getLong("qq_last_time" + accountIndex, -1L);
		accessToken = PreferenceStore
				.getString("qq_access_token" + accountIndex, "+T-23==53-X7-+YuRG");
	}

	public void save() {
		saveAccount(accountIndex);
	}

	public void saveAccount(int index) {
		PreferenceStore.putString("qq_account_name" + index, nickname);
		PreferenceStore.putInt("qq_account_sex" + index, gender);
		PreferenceStore.putString("qq_account_portrait" + index, portraitUrl);
		PreferenceStore.putString("qq_openid" + index, openId);
		PreferenceStore.putLong("qq_expires_in" + index, expiresIn);
		PreferenceStore.putLong("qq_last_time" + index, lastLoginTime);
		PreferenceStore.putString("qq_access_token" + index, accessToken);
	}
}
