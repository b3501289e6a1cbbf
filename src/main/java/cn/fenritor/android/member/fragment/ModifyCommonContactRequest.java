/*
 * Request object carrying a single clkid, set through its setter; everything else comes from
 * BaseRequest.
 */
package cn.fenritor.android.member.fragment;

import cn.fenritor.android.commonly.request.BaseRequest;

/**
 * 删除常用联系人
 */
public class ModifyCommonContactRequest extends BaseRequest {
	private String clkid;

	public void setClkid(String clkid) {
		this.clkid = clkid;
	}
}
