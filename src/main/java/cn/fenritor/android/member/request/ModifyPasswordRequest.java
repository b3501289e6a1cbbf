/*
 * Request object with seven string fields set through setters, with getters only for sjhm and xmm;
 * toXML() and the rest come from BaseRequest.
 */
package cn.fenritor.android.member.request;

import cn.fenritor.android.commonly.request.BaseRequest;

/**
 * 重置密码
 */
public class ModifyPasswordRequest extends BaseRequest {
	private String sjhm;
	private String mmfs;
	private String yzm;
	private String hykh;
	private String clkzcm;
	private String xmmjm;
	private String xmm;

	public String getSjhm() {
		return sjhm;
	}

	public void setSjhm(String sjhm) {
		this.sjhm = sjhm;
	}

	public void setMmfs(String mmfs) {
		this.mmfs = mmfs;
	}

	public void setYzm(String yzm) {
		this.yzm = yzm;
	}

	public void setHykh(String hykh) {
		this.hykh = hykh;
	}

	public void setClkzcm(String clkzcm) {
		this.clkzcm = clkzcm;
	}

	public void setXmmjm(String xmmjm) {
		this.xmmjm = xmmjm;
	}

	public String getXmm() {
		return xmm;
	}

	public void setXmm(String xmm) {
		this.xmm = xmm;
	}
}
