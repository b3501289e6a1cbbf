/*
 * Request for one reimbursement form's details, keyed by the bxdh field it adds to BaseRequest.
 */
package cn.fenritor.android.approval.request;

import cn.fenritor.android.commonly.request.BaseRequest;

/**
 * 报销单详情
 */
public class TravelAndReimbursementDetailRequest extends BaseRequest {
	/** 报销单号 */
	private String bxdh;

	public String getBxdh() {
		return bxdh;
	}

	public void setBxdh(String bxdh) {
		this.bxdh = bxdh;
	}
}
