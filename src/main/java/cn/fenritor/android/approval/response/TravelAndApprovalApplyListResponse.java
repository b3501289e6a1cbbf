/*
 * Response holding applications with their orders as TravelAndApprovalDetailOrderinfos items.
 * ApprovalCache.sqdjh is a list of the same type.
 */
package cn.fenritor.android.approval.response;

import java.util.List;

import cn.fenritor.android.approval.entity.TravelAndApprovalDetailOrderinfos;
import cn.fenritor.android.commonly.response.BaseResponse;

/**
 * 差旅申请单及其订单
 */
public class TravelAndApprovalApplyListResponse extends BaseResponse {
	/** 申请单 */
	private List<TravelAndApprovalDetailOrderinfos> sqdjh;

	public List<TravelAndApprovalDetailOrderinfos> getSqdjh() {
		return sqdjh;
	}

	public void setSqdjh(List<TravelAndApprovalDetailOrderinfos> sqdjh) {
		this.sqdjh = sqdjh;
	}
}
