/*
 * Summarises one reimbursement item, with the item code and both totals kept as strings. The
 * invoice total and the requested total are stored separately, so the requested sum can differ
 * from the invoice sum.
 */
package cn.fenritor.android.approval.entity;

import java.io.Serializable;

/**
 * 报销单头：每个报销项目一条
 */
public class TravelAndApprovalReimburseDeatilHeadinfos implements Serializable {
	/** 报销项目 1交通，2住宿，3其他 */
	private String bxxm;
	/** 发票报销总额 */
	private String fpfy;
	/** 申请报销总金额 */
	private String sqbxfy;

	public String getBxxm() {
		return bxxm;
	}

	public void setBxxm(String bxxm) {
		this.bxxm = bxxm;
	}

	public String getFpfy() {
		return fpfy;
	}

	public void setFpfy(String fpfy) {
		this.fpfy = fpfy;
	}

	public String getSqbxfy() {
		return sqbxfy;
	}

	public void setSqbxfy(String sqbxfy) {
		this.sqbxfy = sqbxfy;
	}
}
