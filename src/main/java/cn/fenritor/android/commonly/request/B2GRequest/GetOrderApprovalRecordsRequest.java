/*
 * Two-field request; BaseRequest.toXML emits ddlx and ddbh as elements only when their setters
 * gave them non-null values.
 */
package cn.fenritor.android.commonly.request.B2GRequest;

import cn.fenritor.android.commonly.request.BaseRequest;

/**
 * 获取单据审批记录请求（单据类型、单据编号）
 */
public class GetOrderApprovalRecordsRequest extends BaseRequest {
	private String ddlx;
	private String ddbh;

	public void setDdlx(String ddlx) {
		this.ddlx = ddlx;
	}

	public void setDdbh(String ddbh) {
		this.ddbh = ddbh;
	}
}
