/*
 * Holds the four string fields of an approve or reject call. BaseRequest.toXML writes only the
 * fields that were set, each as an element named after its field.
 */
package cn.fenritor.android.commonly.request.B2GRequest;

import cn.fenritor.android.commonly.request.BaseRequest;

/**
 * 审批请求：sftg "1" 通过，"0" 不通过
 */
public class ApproveOrderRequest extends BaseRequest {
	private String djlx;
	private String djbh;
	private String bpmid;
	private String sftg;

	public void setDjlx(String djlx) {
		this.djlx = djlx;
	}

	public void setDjbh(String djbh) {
		this.djbh = djbh;
	}

	public void setBpmid(String bpmid) {
		this.bpmid = bpmid;
	}

	public void setSftg(String sftg) {
		this.sftg = sftg;
	}
}
