/*
 * Response with this year's borrow total and reimbursement total. Both are kept as strings beside
 * BaseResponse's success flag and message.
 */
package cn.fenritor.android.approval.response;

import cn.fenritor.android.commonly.response.BaseResponse;

/**
 * 本年借支、报销总额
 */
public class TravalAndApprovalBorrowReimbursementResponse extends BaseResponse {
	/** 借支总额 */
	private String jzze;
	/** 报销总额 */
	private String bxze;

	public String getJzze() {
		return jzze;
	}

	public void setJzze(String jzze) {
		this.jzze = jzze;
	}

	public String getBxze() {
		return bxze;
	}

	public void setBxze(String bxze) {
		this.bxze = bxze;
	}
}
