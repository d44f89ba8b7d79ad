/*
 * Converts Chinese city names into uppercase pinyin strings, and holds two small geometry helpers
 * for dragging views. cityToPinyin strips administrative suffix characters and gives two regions
 * fixed spellings. Any other name goes to toPinyin, which transliterates each character with code
 * above 128 through PinyinHelper and then rewrites syllables for characters that have several
 * readings. distance and isMoveWithinBounds are independent static functions on screen
 * coordinates.
 */
package caldaren.vilo.im.util;

import caldaren.vilo.core.pinyin.PinyinHelper;

import re.vilo.framework.log.Logger2;
import re.vilo.framework.utils.DensityUtils;

/**
 * 必须保证城市名称的正确性
 *
 */
public class CityPinyinUtil {

	/**
	 * Every 区, 县 and 市 is removed anywhere in the string, not only at the end, before matching;
	 * e.g. "长沙市" becomes "长沙". A null city throws from replace.
	 */
	public static String cityToPinyin(String city) {
		String cityPinyin = "";
		String cityName = city.replace("区", "");
		cityName = cityName.replace("县", "");
		cityName = cityName.replace("市", "");
		if (cityName.contains("香港")) {
			cityPinyin = "HONGKONG";
		} else if (cityName.contains("澳门")) {
			cityPinyin = "MACAO";
		} else {
			cityPinyin = CityPinyinUtil.toPinyin(cityName);
		}
		return cityPinyin;
	}

	/**
	 * Characters with code 128 or below, such as ASCII letters, digits and spaces, are dropped
	 * rather than copied. Input that CommonUtil.isValid rejects is returned unchanged.
	 */
	public static String toPinyin(String city) {
		if (CommonUtil.isValid(city)) {
			char[] chars = city.toCharArray();
			String cityPinyin = "";
			for (int i = 0; i < chars.length; i++) {
				if (chars[i] > 128) {
					cityPinyin += PinyinHelper.toPinyin(chars[i]);
				}
			}
			// Each fix runs only when its character is present, and it then replaces every
			// occurrence of the syllable in the whole string. String.replace is case-sensitive, so
			// these fixes match only uppercase syllables from PinyinHelper.
			if (city.contains("长")) {
				cityPinyin = cityPinyin.replace("ZHANG", "CHANG");
			}
			if (city.contains("沈")) {
				cityPinyin = cityPinyin.replace("CHEN", "SHEN");
			}
			if (city.contains("地")) {
				cityPinyin = cityPinyin.replace("DE", "DI");
			}
			if (city.contains("厦")) {
				cityPinyin = cityPinyin.replace("SHA", "XIA");
			}
			if (city.contains("重")) {
				cityPinyin = cityPinyin.replace("ZHONG", "CHONG");
			}
			if (city.contains("都")) {
				cityPinyin = cityPinyin.replace("DOU", "DU");
			}
			if (city.contains("什")) {
				cityPinyin = cityPinyin.replace("SHEN", "SHI");
			}

			return cityPinyin.toUpperCase();
		}
		return city;
	}


	/**
	 * Distance between the points (fromX, fromY) and (dx, dy).
	 */
	public static double distance(float fromX, float fromY, float dx, float dy) {
		// For example, from (0,0) to (3,4) this gives sqrt(9 + 16) = 5.
		return Math.sqrt((dx - fromX) * (dx - fromX) + (dy - fromY) * (dy - fromY));
	}

	/**
	 * Checks that the moved position stays left/right within the screen width and not above the top.
	 */
	public static boolean isMoveWithinBounds(
			float mMoveBeginX,
			float mMoveBeginCenterY,
			float deltaX,
			float deltaY) {
		int screenWidth = DensityUtils.getScreenWidth();
		boolean isMoveWithinBounds = true;
		// The checks run in this order and only the first failure is logged. Positions exactly at
		// 0 or exactly at screenWidth still pass.
		if (mMoveBeginX + deltaX < 0) {
			Logger2.warning("changeViewDirection", "1the can move is error, the mMoveBeginX is : " + mMoveBeginX);
			Logger2.warning("changeViewDirection", "1the can move is error, the deltaX is : " + deltaX);

			isMoveWithinBounds = false;
		} else if (mMoveBeginX + deltaX > screenWidth) {
			Logger2.warning("changeViewDirection", "2the can move is error, the mMoveBeginX is : " + mMoveBeginX);
			Logger2.warning("changeViewDirection", "2the can move is error, the deltaX is : " + deltaX);

			isMoveWithinBounds = false;
		} else if (mMoveBeginCenterY + deltaY < 0) {
			Logger2.warning("changeViewDirection", "3the can move is error, the mMoveBeginCenterY is : " + mMoveBeginCenterY);
			Logger2.warning("changeViewDirection", "3the can move is error, the deltaY is : " + deltaY);

			isMoveWithinBounds = false;
		}

		return isMoveWithinBounds;
	}
}
