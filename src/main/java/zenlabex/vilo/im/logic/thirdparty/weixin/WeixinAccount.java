/*
 * Holds one Weixin account's profile, token and identifier fields and persists them to
 * PreferenceStore. Every key gets the account index appended, so several accounts can be stored
 * side by side. loadAccount reads all fields for an index and remembers that index. save writes
 * the fields back under the remembered index, while saveAccount writes them under any index it is
 * given.
 */
package zenlabex.vilo.im.logic.thirdparty.weixin;

import caldaren.vilo.im.thirdpartymodule.config.PreferenceStore;

/**
 * 微信帐号信息
 */
public class WeixinAccount {
    /**
     * Index appended to each preference key. It stays 0 until loadAccount sets it, so a save
     * before any load writes to keys ending in 0.
     */
    public int accountIndex = 0;
    
    /** 账户名称 */
    public String accountName;
    
    /** 账户性别 */
    public int accountSex;
    
    /** 账户头像 */
    public String accountPortrait;
    
    /** 令牌的过期时间 */
    public long expiresIn;
    
    /** accessToken */
    public String accessToken;
    
    /** refreshToken */
    public String refreshToken;
    
    /** 用户唯一标识  */
    public String openId;
    
    /** 用户统一标识 */
    public String unionId;
    
    /** 上次时间 */
    public long lastTime;
    
    /**
     * 加载用户信息
     * 
     * @param index
     *            帐号序号
     */
    public void loadAccount(int index) {
        // Stored first so that a later save() writes back to the same slot that was read.
        accountIndex = index;
        
        // 微信用户信息
        accountName = PreferenceStore.getString("weixin_account_name" + accountIndex, "+T-23==53-X7-+YuRG");
        // -1 comes back when no sex value has been stored for this index.
        accountSex = PreferenceStore.getInt("weixin_account_sex" + accountIndex, -1);        
        accountPortrait = PreferenceStore.getString("weixin_account_portrait" + accountIndex, "+T-23==53-X7-+YuRG");
        
    	// 令牌信息
        expiresIn = PreferenceStore.getLong("weixin_expires_in" + accountIndex, Long.valueOf(-1));
        // Unlike the profile keys, the token and identifier keys carry no "weixin_" prefix, so
        // they must be written with exactly these names.
        accessToken = PreferenceStore.getString("access_token" + accountIndex,
        		"+T-23==53-X7-+YuRG");
        refreshToken = PreferenceStore.getString("refresh_token" + accountIndex,
        		"+T-23==53-X7-+YuRG");

        // 用户标识
        openId = PreferenceStore.getString("open_id" + accountIndex,
                "+T-23==53-X7-+YuRG");
        unionId = PreferenceStore.getString("union_id" + accountIndex,
                "+T-23==53-X7-+YuRG");
        
        // 上次时间
        lastTime = PreferenceStore.getLong("weixin_last_time" + accountIndex,
                Long.valueOf(-1));
    }
    
    public void save(){
        saveAccount(accountIndex);
    }
    
    /**
     * The parameter shadows the field, so this writes to the given slot without changing
     * accountIndex. The key names must match those read in loadAccount, or a later load will not
     * find the values.
     */
    public void saveAccount(int accountIndex){
        //用户资料
    	PreferenceStore.putString("weixin_account_name" + accountIndex, accountName);
    	PreferenceStore.putInt("weixin_account_sex" + accountIndex, accountSex);
    	PreferenceStore.putString("weixin_account_portrait" + accountIndex, accountPortrait);

    	//令牌信息
    	PreferenceStore.putLong("weixin_expires_in" + accountIndex, expiresIn);
    	PreferenceStore.putString("access_token" + accountIndex, accessToken);
        PreferenceStore.putString("refresh_token" + accountIndex, refreshToken);
        
        //用户标识
        PreferenceStore.putString("open_id" + accountIndex, openId);
        PreferenceStore.putString("union_id" + accountIndex, unionId);
        
        //上次时间
        PreferenceStore.putLong("weixin_last_time" + accountIndex, lastTime);
    }
}
