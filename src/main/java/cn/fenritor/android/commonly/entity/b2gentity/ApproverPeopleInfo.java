/*
 * Serializable approver entry. changeClkMXToApproverPeople fills spr from a contact's clkid, and
 * the send-approval dialog compares spr to skip duplicates.
 */
package cn.fenritor.android.commonly.entity.b2gentity;

import java.io.Serializable;

/**
 * 审批人：员工 id（clkid）、姓名
 */
public class ApproverPeopleInfo implements Serializable {
	private String spr;
	private String sprxm;

	public String getSpr() {
		return spr;
	}

	public void setSpr(String spr) {
		this.spr = spr;
	}

	public String getSprxm() {
		return sprxm;
	}

	public void setSprxm(String sprxm) {
		this.sprxm = sprxm;
	}
}
