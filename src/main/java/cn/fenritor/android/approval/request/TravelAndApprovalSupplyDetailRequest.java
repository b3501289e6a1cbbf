package cn.fenritor.android.approval.request;

import cn.fenritor.android.commonly.request.BaseRequest;

/**
 * Asks for one cost-supplement record by its fybldh.
 */
public class TravelAndApprovalSupplyDetailRequest extends BaseRequest {
	private String fybldh;

	public String getFybldh() {
		return fybldh;
	}

	public void setFybldh(String fybldh) {
		this.fybldh = fybldh;
	}
}
