/*
 * Login request fields. MemberLoginLogic reads yhmm to hash it and clkh to record the B2G card,
 * and toXML(), inherited from BaseRequest, turns the object into the memberLogin body.
 */
package cn.fenritor.android.member.request.b2c;

import cn.fenritor.android.commonly.request.BaseRequest;

/**
 * 会员登录
 */
public class MemberLoginRequest extends BaseRequest {
	private String yhm;
	private String yhmm;
	private String zdbb;
	private String hyid;
	private String clkid;
	private String clkh;

	public String getYhm() {
		return yhm;
	}

	public void setYhm(String yhm) {
		this.yhm = yhm;
	}

	public String getYhmm() {
		return yhmm;
	}

	public void setYhmm(String yhmm) {
		this.yhmm = yhmm;
	}

	public void setZdbb(String zdbb) {
		this.zdbb = zdbb;
	}

	public void setHyid(String hyid) {
		this.hyid = hyid;
	}

	public void setClkid(String clkid) {
		this.clkid = clkid;
	}

	public String getClkh() {
		return clkh;
	}

	public void setClkh(String clkh) {
		this.clkh = clkh;
	}
}
