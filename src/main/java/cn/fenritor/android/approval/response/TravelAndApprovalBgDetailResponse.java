/*
 * Response for one change record: three string fields, the bgsxjh list of TravelChangeItem entries
 * and the ccsqddx TravelApplyInfo object, each with a plain getter and setter.
 */
package cn.fenritor.android.approval.response;

import cn.fenritor.android.approval.entity.TravelApplyInfo;
import cn.fenritor.android.approval.entity.TravelChangeItem;
import cn.fenritor.android.commonly.response.BaseResponse;

import java.util.List;

/**
 * One change record: its changed items and the application it belongs to.
 */
public class TravelAndApprovalBgDetailResponse extends BaseResponse {
	private String bgid;
	private String sqdh;
	private String spztmc;
	/**
	 * Stays null until setBgsxjh is called; no empty list is put in its place.
	 */
	private List<TravelChangeItem> bgsxjh;
	/**
	 * Also null until set, so callers reading the application must check for null first.
	 */
	private TravelApplyInfo ccsqddx;

	public String getBgid() {
		return bgid;
	}

	public void setBgid(String bgid) {
		this.bgid = bgid;
	}

	public String getSqdh() {
		return sqdh;
	}

	public void setSqdh(String sqdh) {
		this.sqdh = sqdh;
	}

	public String getSpztmc() {
		return spztmc;
	}

	public void setSpztmc(String spztmc) {
		this.spztmc = spztmc;
	}

	public List<TravelChangeItem> getBgsxjh() {
		return bgsxjh;
	}

	public void setBgsxjh(List<TravelChangeItem> bgsxjh) {
		this.bgsxjh = bgsxjh;
	}

	public TravelApplyInfo getCcsqddx() {
		return ccsqddx;
	}

	public void setCcsqddx(TravelApplyInfo ccsqddx) {
		this.ccsqddx = ccsqddx;
	}
}
