/*
 * Adds a single filter, fylb, to BaseRequest for the reimbursable-order query.
 */
package cn.fenritor.android.approval.request;

import cn.fenritor.android.commonly.request.BaseRequest;

/**
 * 可报销的订单
 */
public class TravelAndApprovalGetReimburseListRequest extends BaseRequest {
	/** 费用类别 1交通，2住宿，3其他；为空时全部 */
	private String fylb;

	public String getFylb() {
		return fylb;
	}

	public void setFylb(String fylb) {
		this.fylb = fylb;
	}
}
