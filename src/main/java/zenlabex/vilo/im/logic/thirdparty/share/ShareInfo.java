package zenlabex.vilo.im.logic.thirdparty.share;

/**
 * Duration holds whole seconds, shown as minutes and seconds ("01:15" for 75).
 */
public class ShareInfo {
	
	public String title = null;
	public String videoUrl = null;
	public String linkUrl = null;
	public String picPath = null;
	public long duration;
}
