/*
 * Holds the fybljh list of SupplyRecord entries. The list stays null until it is set, so a caller
 * iterating it must check for null first.
 */
package cn.fenritor.android.approval.response;

import cn.fenritor.android.approval.entity.SupplyRecord;
import cn.fenritor.android.commonly.response.BaseResponse;

import java.util.List;

/**
 * The member's cost-supplement records.
 */
public class TravelAndApprovalSupplyListResponse extends BaseResponse {
	private List<SupplyRecord> fybljh;

	public List<SupplyRecord> getFybljh() {
		return fybljh;
	}

	public void setFybljh(List<SupplyRecord> fybljh) {
		this.fybljh = fybljh;
	}
}
