/*
 * Adds a single field, nyear, to BaseRequest for the yearly borrow and reimbursement totals.
 */
package cn.fenritor.android.approval.request;

import cn.fenritor.android.commonly.request.BaseRequest;

/**
 * 本年借支、报销总额请求
 */
public class TravalAndApprovalBorrowReimbursementRequest extends BaseRequest {
	/** 年份 */
	private String nyear;

	public String getNyear() {
		return nyear;
	}

	public void setNyear(String nyear) {
		this.nyear = nyear;
	}
}
