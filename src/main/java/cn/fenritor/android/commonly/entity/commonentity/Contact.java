/*
 * Serializable contact passed between screens as Intent extras. It is built from search rows, the
 * logged-in member or edit forms, and is converted into approvers by clkid.
 */
package cn.fenritor.android.commonly.entity.commonentity;

import java.io.Serializable;

/**
 * 联系人
 */
public class Contact implements Serializable {
	/**
	 * Becomes the approver spr in changeClkMXToApproverPeople and the psgid when editing a
	 * frequent passenger.
	 */
	private String clkid;
	private String xm;
	private String sjhm;
	private String bmmc;
	/**
	 * Type kept as a string; getVipContact stores String.valueOf of an int here.
	 */
	private String lx;

	public String getClkid() {
		return clkid;
	}

	public void setClkid(String clkid) {
		this.clkid = clkid;
	}

	public String getXm() {
		return xm;
	}

	public void setXm(String xm) {
		this.xm = xm;
	}

	public String getSjhm() {
		return sjhm;
	}

	public void setSjhm(String sjhm) {
		this.sjhm = sjhm;
	}

	public String getBmmc() {
		return bmmc;
	}

	public void setBmmc(String bmmc) {
		this.bmmc = bmmc;
	}

	public String getLx() {
		return lx;
	}

	public void setLx(String lx) {
		this.lx = lx;
	}
}
