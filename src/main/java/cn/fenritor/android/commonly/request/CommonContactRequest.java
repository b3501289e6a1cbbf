/*
 * start and count are ints, so toXML always sends them, as 0 when their setters were not called;
 * the two string fields appear only when set.
 */
package cn.fenritor.android.commonly.request;

/**
 * 常用联系人查询
 */
public class CommonContactRequest extends BaseRequest {
	private int start;
	private int count;
	private String cxtj;
	private String lb;

	public void setStart(int start) {
		this.start = start;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setCxtj(String cxtj) {
		this.cxtj = cxtj;
	}

	public void setLb(String lb) {
		this.lb = lb;
	}
}
