/*
 * Regex checks; null or empty text fails each one.
 */
package cn.fenritor.android.commonly.utils;

/**
 * 输入校验
 */
public class CheckColumn {
	/** 数字和字母组合 */
	public static boolean checkPassWord(String text) {
		// Needs at least one digit and one letter and nothing else: abc123 passes, while abc and
		// abc12! fail.
		return text != null && text.matches("^(?=.*[0-9])(?=.*[a-zA-Z])[0-9a-zA-Z]+$");
	}

	/** 纯数字 */
	public static boolean isDigit(String text) {
		return text != null && text.matches("^[0-9]+$");
	}

	/** 纯字母 */
	public static boolean isEng(String text) {
		return text != null && text.matches("^[a-zA-Z]+$");
	}
}
