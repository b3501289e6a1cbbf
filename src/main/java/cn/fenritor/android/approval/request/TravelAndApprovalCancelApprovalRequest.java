/*
 * Carries the document type and number for a cancel-approval call; both fields have setters and no
 * getters.
 */
package cn.fenritor.android.approval.request;

import cn.fenritor.android.commonly.request.BaseRequest;

/**
 * 中止审批请求（单据类型、单据编号）
 */
public class TravelAndApprovalCancelApprovalRequest extends BaseRequest {
	private String djlx;
	private String djbh;

	public void setDjlx(String djlx) {
		this.djlx = djlx;
	}

	public void setDjbh(String djbh) {
		this.djbh = djbh;
	}
}
