/*
 * sjzts is an int and reads 0 when absent from the parsed data, while a missing clksjjh stays
 * null.
 */
package cn.fenritor.android.commonly.response;

import cn.fenritor.android.commonly.entity.ClksjdxBen;

import java.util.List;

/**
 * 常用联系人列表
 */
public class CommonContactResponse extends BaseResponse {
	private int sjzts;
	private List<ClksjdxBen> clksjjh;

	public int getSjzts() {
		return sjzts;
	}

	public List<ClksjdxBen> getClksjjh() {
		return clksjjh;
	}
}
