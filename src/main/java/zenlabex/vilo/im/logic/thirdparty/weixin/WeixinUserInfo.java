package zenlabex.vilo.im.logic.thirdparty.weixin;

/**
 * 微信用户信息
 */
public class WeixinUserInfo {
	/** 用户标识 */
	public String userId;
	
	/** 用户昵称 */
	public String nickname;
	
	/** 用户头像 */
	public byte[] headImage;
	
	/** 头像的URL */
	public String headImgUrl;
	
	/** 所在的国家 */
	public String country;
	
	/** 所在的省份 */
	public String province;
	
	/** 是否关注 */
	public boolean subscribed;
	
	/** 是否已认证 */
	public boolean verified;
}
