/*
 * Single-field request; if setLx is never called, toXML yields an empty request element.
 */
package cn.fenritor.android.commonly.request.B2GRequest;

import cn.fenritor.android.commonly.request.BaseRequest;

/**
 * 审批列表请求：lx "0" 待审批，"1" 已审批
 */
public class GetApprovalListRequest extends BaseRequest {
	private String lx;

	public void setLx(String lx) {
		this.lx = lx;
	}
}
