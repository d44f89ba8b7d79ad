/*
 * Holds one Weibo account's profile and token data in public fields and moves them to and from
 * PreferenceStore. Each key is a fixed prefix followed by the account index, so loadAccount and
 * saveAccount on the same index touch the same seven entries, and saveCurrentAccount reuses the
 * index remembered by the last load.
 */
package zenlabex.vilo.im.logic.thirdparty.weibo;

import caldaren.vilo.im.thirdpartymodule.config.PreferenceStore;

public class AccountSettings {

    public String accountName;

    public int sex;

    public String portrait;

    public String uid;

    public String token;

    public long expiresAt;

    public long lastLoginTime;

    /**
     * Index appended to every key; loadAccount sets it, so saveCurrentAccount writes back to the
     * slot last loaded.
     */
    public int accountIndex = 0;

    /**
     * Missing string entries fall back to one fixed default string, the int and both longs to -1;
     * for index -1 a key becomes, for example, "weibo_uid-1".
     */
    public void loadAccount(int index) {
        this.accountIndex = index;

        accountName = PreferenceStore.getString("weibo_account_name" + accountIndex, "+T-23==53-X7-+YuRG");
        sex = PreferenceStore.getInt("weibo_account_sex" + accountIndex, -1);
        portrait = PreferenceStore.getString("weibo_account_portrait" + accountIndex, "+T-23==53-X7-+YuRG");
        uid = PreferenceStore.getString("weibo_uid" + accountIndex, "+T-23==53-X7-+YuRG");
        token = PreferenceStore.getString("weibo_token" + accountIndex, "+T-23==53-X7-+YuRG");
        expiresAt = PreferenceStore.getLong("weibo_expires" + accountIndex, Long.valueOf(-1l));
        lastLoginTime = PreferenceStore.getLong("weibo_last_time" + accountIndex, Long.valueOf(-1l));
    }

    public void saveCurrentAccount() {
        saveAccount(accountIndex);
    }

    /**
     * Writes all seven fields under keys for the given index without changing accountIndex, so
     * later saveCurrentAccount calls still target the loaded slot.
     */
    public void saveAccount(int index) {
        PreferenceStore.putString("weibo_account_name"+index, accountName);
        PreferenceStore.putInt("weibo_account_sex"+index, sex);
        PreferenceStore.putString("weibo_account_portrait"+index, portrait);
        PreferenceStore.putString("weibo_uid"+index, uid);
        PreferenceStore.putString("weibo_token"+index, token);
        PreferenceStore.putLong("weibo_expires"+index, expiresAt);
        PreferenceStore.putLong("weibo_last_time"+index, lastLoginTime);
    }
}
