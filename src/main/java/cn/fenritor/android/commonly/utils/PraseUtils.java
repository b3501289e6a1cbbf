/*
 * Parses JSON with one shared Gson and never returns null. Empty or malformed input yields an
 * instance built by the no-argument constructor, and for a BaseResponse rtp is set to a failure
 * message.
 */
package cn.fenritor.android.commonly.utils;

import com.google.gson.Gson;

import cn.fenritor.android.commonly.response.BaseResponse;

public class PraseUtils {
	private static final Gson gson = new Gson();

	/**
	 * 解析服务器返回的 json；无法解析时返回一个 success 为 false 的实例
	 */
	public static <T> T parseJson(String json, Class<T> clazz) {
		T result = null;
		String error = "数据解析失败";
		try {
			result = gson.fromJson(json, clazz);
		} catch (RuntimeException e) {
			LogUtils.e("PraseUtils", e.toString());
		}
		if (result == null) {
			try {
				result = clazz.newInstance();
			} catch (Exception e) {
				// A class lacking an accessible no-argument constructor fails here.
				throw new IllegalArgumentException(clazz.getName(), e);
			}
			if (result instanceof BaseResponse) {
				((BaseResponse) result).setRtp(error);
			}
		}
		return result;
	}
}
