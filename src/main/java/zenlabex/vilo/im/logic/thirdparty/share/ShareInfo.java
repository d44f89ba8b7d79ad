package zenlabex.vilo.im.logic.thirdparty.share;

/**
 * Duration holds whole seconds, shown as "00:" plus the value.
 */
public class ShareInfo {
	
	public String title = null;
	public String videoUrl = null;
	public String linkUrl = null;
	public String picPath = null;
	public long duration;
}
