/*
 * Serializable travel application, so it can be returned as an Intent extra.
 * EnterpriseExamineNumbersActivity shows its number, reason and budget.
 */
package cn.fenritor.android.commonly.entity.b2gentity;

import java.io.Serializable;

/**
 * 差旅申请单
 */
public class TravelListInfo implements Serializable {
	/** 申请单号 */
	private String sqdh;
	/** 出差事由 */
	private String ccsy;
	/** 费用预算 */
	private String fyys;

	public String getSqdh() {
		return sqdh;
	}

	public void setSqdh(String sqdh) {
		this.sqdh = sqdh;
	}

	public String getCcsy() {
		return ccsy;
	}

	public void setCcsy(String ccsy) {
		this.ccsy = ccsy;
	}

	public String getFyys() {
		return fyys;
	}

	public void setFyys(String fyys) {
		this.fyys = fyys;
	}
}
