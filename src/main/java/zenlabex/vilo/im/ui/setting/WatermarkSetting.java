/*
 * Holds one eagerly created set of watermark style names: a black list starting with the
 * no-watermark entry and a one-entry white list, which the adapter classes index by row position.
 */
package zenlabex.vilo.im.ui.setting;

import java.util.ArrayList;
import java.util.List;

public class WatermarkSetting {
	private List<String> blackStyles;
	private List<String> whiteStyles;
	public String blackStyle = "watermark_black";
	public String whiteStyle = "watermark5";
	public final String noWatermarkStyle = "no_watermark";

	public static WatermarkSetting getInstance() {
		return INSTANCE;
	}

	private static WatermarkSetting INSTANCE = new WatermarkSetting();

	/**
	 * Field initializers run before this body, so noWatermarkStyle is already set when
	 * initBlackStyles adds it.
	 */
	private WatermarkSetting() {
		blackStyles = new ArrayList<>();
		whiteStyles = new ArrayList<>();
		initBlackStyles();
		initWhiteStyles();
	}

	private void initWhiteStyles() {
		whiteStyles.add("watermark");
	}

	private void initBlackStyles() {
		blackStyles.add(noWatermarkStyle);
		blackStyles.add("watermark_black");
	}

	public List<String> getBlackStyles() {
		return blackStyles;
	}
	public String getStyleName(int index){

		String style = noWatermarkStyle;
		// An index such as -1 or 2 falls back to the no-watermark name.
		if (index >= 0 && index < blackStyles.size()){
			style = blackStyles.get(index);
		}
		return style;
	}

	public List<String> getWhiteStyles() {
		return whiteStyles;
	}
}
