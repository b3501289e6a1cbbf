package cn.fenritor.android.approval.request;

import cn.fenritor.android.commonly.request.BaseRequest;

/**
 * Asks for one change record by its bgid.
 */
public class TravelAndApprovalBgDetailRequest extends BaseRequest {
	private String bgid;

	public String getBgid() {
		return bgid;
	}

	public void setBgid(String bgid) {
		this.bgid = bgid;
	}
}
