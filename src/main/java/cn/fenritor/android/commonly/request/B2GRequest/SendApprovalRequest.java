/*
 * Pairs the list of orders to submit with the approver list. BaseRequest.toXML writes each list as
 * an element holding one item element per non-null entry, keeping list order.
 */
package cn.fenritor.android.commonly.request.B2GRequest;

import java.util.List;

import cn.fenritor.android.commonly.entity.b2gentity.ApproverPeopleInfo;
import cn.fenritor.android.commonly.entity.b2gentity.RelatedOrderInfo;
import cn.fenritor.android.commonly.request.BaseRequest;

/**
 * 送审请求：送审的单据和依次审批的审批人
 */
public class SendApprovalRequest extends BaseRequest {
	private List<RelatedOrderInfo> ddjh;
	private List<ApproverPeopleInfo> sprjh;

	public void setDdjh(List<RelatedOrderInfo> ddjh) {
		this.ddjh = ddjh;
	}

	public void setSprjh(List<ApproverPeopleInfo> sprjh) {
		this.sprjh = sprjh;
	}
}
