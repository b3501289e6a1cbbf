/*
 * Groups one travel application with the orders under it: the application's number, matter and
 * budget, with its orders in ddjh. The budget is a string. The order list uses the same order type
 * that serves for spend documents and trips.
 */
package cn.fenritor.android.approval.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 差旅申请单及其订单
 */
public class TravelAndApprovalDetailOrderinfos implements Serializable {
	/** 申请单号 */
	private String sqdh;
	/** 出差事由 */
	private String ccsy;
	/** 费用预算 */
	private String fyys;
	/** 申请单下的订单 */
	private List<TravelAndApprovalGetReimburseListinfos> ddjh;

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

	public String getFyys() {
		return fyys;
	}

	public void setFyys(String fyys) {
		this.fyys = fyys;
	}

	public List<TravelAndApprovalGetReimburseListinfos> getDdjh() {
		return ddjh;
	}

	public void setDdjh(List<TravelAndApprovalGetReimburseListinfos> ddjh) {
		this.ddjh = ddjh;
	}
}
