package cn.fenritor.android.approval.response;

import cn.fenritor.android.approval.entity.TravelChangeRecord;
import cn.fenritor.android.commonly.response.BaseResponse;

import java.util.List;

/**
 * One page of change records and the count of all records of the application.
 */
public class TravelAndApprovalBgResponse extends BaseResponse {
	private List<TravelChangeRecord> bgdjh;
	private int sjzts;

	public List<TravelChangeRecord> getBgdjh() {
		return bgdjh;
	}

	public void setBgdjh(List<TravelChangeRecord> bgdjh) {
		this.bgdjh = bgdjh;
	}

	public int getSjzts() {
		return sjzts;
	}

	public void setSjzts(int sjzts) {
		this.sjzts = sjzts;
	}
}
