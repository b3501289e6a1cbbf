/*
 * Result of saving a borrow form; it adds only the returned jzid to BaseResponse.
 */
package cn.fenritor.android.approval.response;

import cn.fenritor.android.commonly.response.BaseResponse;

/**
 * 新增、修改借支单结果
 */
public class TravelAndApprovalAddnewBorrowResponse extends BaseResponse {
	/** 借支单号 */
	private String jzid;

	public String getJzid() {
		return jzid;
	}

	public void setJzid(String jzid) {
		this.jzid = jzid;
	}
}
