/*
 * Response for one cost-supplement record. It is the same type as
 * ApprovalCache.supplyDetailResponse, where one instance can be shared between screens. It holds
 * only string fields with getters and setters; none is parsed, validated or defaulted, so callers
 * must handle null and non-numeric text themselves.
 */
package cn.fenritor.android.approval.response;

import cn.fenritor.android.commonly.response.BaseResponse;

/**
 * One cost-supplement record with every field the detail screen shows.
 */
public class TravelAndApprovalSupplyDetailResponse extends BaseResponse {
	/**
	 * All fourteen fields start null and keep whatever text was set.
	 */
	private String sfxybx;
	private String bxlxmc;
	private String fwsmc;
	private String fph;
	private String ddbh;
	private String xflxmc;
	private String fyfsje;
	private String fyfssj;
	private String fysm;
	private String sqdh;
	private String cbzx;
	private String xmmc;
	private String bxdh;
	private String bxje;

	public String getSfxybx() {
		return sfxybx;
	}

	public void setSfxybx(String sfxybx) {
		this.sfxybx = sfxybx;
	}

	public String getBxlxmc() {
		return bxlxmc;
	}

	public void setBxlxmc(String bxlxmc) {
		this.bxlxmc = bxlxmc;
	}

	public String getFwsmc() {
		return fwsmc;
	}

	public void setFwsmc(String fwsmc) {
		this.fwsmc = fwsmc;
	}

	public String getFph() {
		return fph;
	}

	public void setFph(String fph) {
		this.fph = fph;
	}

	public String getDdbh() {
		return ddbh;
	}

	public void setDdbh(String ddbh) {
		this.ddbh = ddbh;
	}

	public String getXflxmc() {
		return xflxmc;
	}

	public void setXflxmc(String xflxmc) {
		this.xflxmc = xflxmc;
	}

	public String getFyfsje() {
		return fyfsje;
	}

	public void setFyfsje(String fyfsje) {
		this.fyfsje = fyfsje;
	}

	public String getFyfssj() {
		return fyfssj;
	}

	public void setFyfssj(String fyfssj) {
		this.fyfssj = fyfssj;
	}

	public String getFysm() {
		return fysm;
	}

	public void setFysm(String fysm) {
		this.fysm = fysm;
	}

	/**
	 * sqdh and bxdh carry the same names as the number fields of the application and reimbursement
	 * responses.
	 */
	public String getSqdh() {
		return sqdh;
	}

	public void setSqdh(String sqdh) {
		this.sqdh = sqdh;
	}

	public String getCbzx() {
		return cbzx;
	}

	public void setCbzx(String cbzx) {
		this.cbzx = cbzx;
	}

	public String getXmmc() {
		return xmmc;
	}

	public void setXmmc(String xmmc) {
		this.xmmc = xmmc;
	}

	public String getBxdh() {
		return bxdh;
	}

	public void setBxdh(String bxdh) {
		this.bxdh = bxdh;
	}

	public String getBxje() {
		return bxje;
	}

	public void setBxje(String bxje) {
		this.bxje = bxje;
	}
}
