/*
 * Result of saving a reimbursement form. Besides BaseResponse's status it carries only the form
 * number bxdbh.
 */
package cn.fenritor.android.approval.response;

import cn.fenritor.android.commonly.response.BaseResponse;

/**
 * 新增/修改报销单的结果
 */
public class TravelAndApprovalAddReimburseResponse extends BaseResponse {
	/** 报销单编号 */
	private String bxdbh;

	public String getBxdbh() {
		return bxdbh;
	}

	public void setBxdbh(String bxdbh) {
		this.bxdbh = bxdbh;
	}
}
