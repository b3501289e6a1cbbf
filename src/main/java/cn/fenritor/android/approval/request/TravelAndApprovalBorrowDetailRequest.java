/*
 * Request for one borrow form's details, identified only by the jzid it adds to BaseRequest.
 */
package cn.fenritor.android.approval.request;

import cn.fenritor.android.commonly.request.BaseRequest;

/**
 * 借支单详情请求
 */
public class TravelAndApprovalBorrowDetailRequest extends BaseRequest {
	/** 借支单号 */
	private String jzid;

	public String getJzid() {
		return jzid;
	}

	public void setJzid(String jzid) {
		this.jzid = jzid;
	}
}
