/*
 * Holds the ddjh orders as TravelAndApprovalGetReimburseListinfos. ApprovalCache uses the same
 * type for its selected and reimburse lists, and the item fragment matches these orders to detail
 * rows by mxid.
 */
package cn.fenritor.android.approval.response;

import java.util.List;

import cn.fenritor.android.approval.entity.TravelAndApprovalGetReimburseListinfos;
import cn.fenritor.android.commonly.response.BaseResponse;

/**
 * 可报销的订单
 */
public class TravelAndApprovalGetReimburseListResponse extends BaseResponse {
	/** 订单 */
	private List<TravelAndApprovalGetReimburseListinfos> ddjh;

	public List<TravelAndApprovalGetReimburseListinfos> getDdjh() {
		return ddjh;
	}

	public void setDdjh(List<TravelAndApprovalGetReimburseListinfos> ddjh) {
		this.ddjh = ddjh;
	}
}
