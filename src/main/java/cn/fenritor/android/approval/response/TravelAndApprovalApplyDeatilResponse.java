/*
 * Application detail with applicant, application number, trip reason and budgeted cost. All four
 * are plain strings held beside BaseResponse's status.
 */
package cn.fenritor.android.approval.response;

import cn.fenritor.android.commonly.response.BaseResponse;

/**
 * 申请单详情
 */
public class TravelAndApprovalApplyDeatilResponse extends BaseResponse {
	/** 申请人 */
	private String sqr;
	/** 申请单号 */
	private String sqdh;
	/** 出差事由 */
	private String ccsy;
	/** 预算费用 */
	private String ysfy;

	public String getSqr() {
		return sqr;
	}

	public void setSqr(String sqr) {
		this.sqr = sqr;
	}

	public String getSqdh() {
		return sqdh;
	}

	public void setSqdh(String sqdh) {
		this.sqdh = sqdh;
	}

	public String getCcsy() {
		return ccsy;
	}

	public void setCcsy(String ccsy) {
		this.ccsy = ccsy;
	}

	/**
	 * ysfy is text; nothing here converts it to a number.
	 */
	public String getYsfy() {
		return ysfy;
	}

	public void setYsfy(String ysfy) {
		this.ysfy = ysfy;
	}
}
