/*
 * Response with a list of borrow forms. Each entry is the full
 * TravelAndApprovalBorrowDetailResponse type, so list items and the detail share the same fields.
 */
package cn.fenritor.android.approval.response;

import cn.fenritor.android.commonly.response.BaseResponse;
import java.util.List;

/**
 * 我的借支单列表
 */
public class TravelAndApprovalBorrowListResponse extends BaseResponse {
	/** 借支单集合 */
	private List<TravelAndApprovalBorrowDetailResponse> jzjh;

	public List<TravelAndApprovalBorrowDetailResponse> getJzjh() {
		return jzjh;
	}

	public void setJzjh(List<TravelAndApprovalBorrowDetailResponse> jzjh) {
		this.jzjh = jzjh;
	}
}
