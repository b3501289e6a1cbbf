/*
 * Holds the fields of a request that adds approvers. BaseRequest.toXML turns each non-null field
 * into an element named after it, so a setter left uncalled sends nothing.
 */
package cn.fenritor.android.commonly.request.B2GRequest;

import java.util.List;

import cn.fenritor.android.commonly.entity.b2gentity.ApproverPeopleInfo;
import cn.fenritor.android.commonly.request.BaseRequest;

/**
 * 追加审批人请求：zjfs "0" 在当前审批人之前，"1" 在之后
 */
public class AddApproverRequest extends BaseRequest {
	private String djlx;
	private String djbh;
	private String bpmid;
	private String zjfs;
	/**
	 * Sent as one item element per non-null entry, in list order.
	 */
	private List<ApproverPeopleInfo> sprjh;

	public void setDjlx(String djlx) {
		this.djlx = djlx;
	}

	public void setDjbh(String djbh) {
		this.djbh = djbh;
	}

	public void setBpmid(String bpmid) {
		this.bpmid = bpmid;
	}

	public void setZjfs(String zjfs) {
		this.zjfs = zjfs;
	}

	public void setSprjh(List<ApproverPeopleInfo> sprjh) {
		this.sprjh = sprjh;
	}
}
