/*
 * Turns prices into short display strings; both overloads end in format.
 */
package cn.fenritor.android.commonly.utils;

import java.math.BigDecimal;

/**
 * 价格格式化：最多保留两位小数，去掉末尾的 0（200.50 显示 200.5，150.00 显示 150）
 */
public class FormatUtils {

	public static String formatPrice(double price) {
		return format(BigDecimal.valueOf(price));
	}

	/** 空值显示 0，不是数字的原样返回 */
	public static String formatPrice(String price) {
		if (price == null || price.trim().length() == 0) {
			return "0";
		}
		try {
			return format(new BigDecimal(price.trim()));
		} catch (NumberFormatException e) {
			return price;
		}
	}

	/**
	 * Rounds half up to two places, then drops trailing zeros: 200.505 gives 200.51, and 150.00
	 * becomes 1.5E+2, which toPlainString prints as 150.
	 */
	private static String format(BigDecimal price) {
		return price.setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString();
	}
}
