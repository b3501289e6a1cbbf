/*
 * Request object with five string fields set through setters, with getters for yhm and yhmm;
 * toXML() and the rest come from BaseRequest.
 */
package cn.fenritor.android.member.request.b2c;

import cn.fenritor.android.commonly.request.BaseRequest;

/**
 * 会员注册
 */
public class RegistrationRequest extends BaseRequest {
	private String yhm;
	private String sjh;
	private String yzm;
	private String xmmjm;
	private String yhmm;

	public String getYhm() {
		return yhm;
	}

	public void setYhm(String yhm) {
		this.yhm = yhm;
	}

	public void setSjh(String sjh) {
		this.sjh = sjh;
	}

	public void setYzm(String yzm) {
		this.yzm = yzm;
	}

	public void setXmmjm(String xmmjm) {
		this.xmmjm = xmmjm;
	}

	public String getYhmm() {
		return yhmm;
	}

	public void setYhmm(String yhmm) {
		this.yhmm = yhmm;
	}
}
