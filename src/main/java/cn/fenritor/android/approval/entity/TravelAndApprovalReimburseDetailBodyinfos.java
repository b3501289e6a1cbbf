/*
 * Holds one reimbursement detail line as a bean. It records the order it came from (type, number,
 * detail id, application number), the amounts at three stages (ticket, claimed, approved), and its
 * date, traveller, note and vouchers. Every amount is a string, so totals need parsing. Several
 * field names differ from the order bean's, such as yelx for ddlx and tkno for mxid, so copying
 * from an order means mapping each field by hand.
 */
package cn.fenritor.android.approval.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 报销明细
 */
public class TravelAndApprovalReimburseDetailBodyinfos implements Serializable {
	/** 业务类型（订单类型） */
	private String yelx;
	/** 行程信息 */
	private String xcxx;
	/** 票据金额 */
	private String fyje;
	/** 报销金额 */
	private String bxje;
	/** 审批金额 */
	private String spfy;
	/** 费用发生日期 */
	private String fyfsrq;
	/** 出差人ID */
	private String cxr;
	/** 业务单号 */
	private String ywdh;
	/** 明细ID */
	private String tkno;
	/** 申请单号 */
	private String sqdh;
	/** 备注 */
	private String bz;
	/** 报销凭证 */
	private List<TravelAndApprovalAddFpurlinfos> bxfpjh;

	public String getYelx() {
		return yelx;
	}

	public void setYelx(String yelx) {
		this.yelx = yelx;
	}

	public String getXcxx() {
		return xcxx;
	}

	public void setXcxx(String xcxx) {
		this.xcxx = xcxx;
	}

	public String getFyje() {
		return fyje;
	}

	public void setFyje(String fyje) {
		this.fyje = fyje;
	}

	public String getBxje() {
		return bxje;
	}

	public void setBxje(String bxje) {
		this.bxje = bxje;
	}

	public String getSpfy() {
		return spfy;
	}

	public void setSpfy(String spfy) {
		this.spfy = spfy;
	}

	public String getFyfsrq() {
		return fyfsrq;
	}

	public void setFyfsrq(String fyfsrq) {
		this.fyfsrq = fyfsrq;
	}

	public String getCxr() {
		return cxr;
	}

	public void setCxr(String cxr) {
		this.cxr = cxr;
	}

	public String getYwdh() {
		return ywdh;
	}

	public void setYwdh(String ywdh) {
		this.ywdh = ywdh;
	}

	public String getTkno() {
		return tkno;
	}

	public void setTkno(String tkno) {
		this.tkno = tkno;
	}

	public String getSqdh() {
		return sqdh;
	}

	public void setSqdh(String sqdh) {
		this.sqdh = sqdh;
	}

	public String getBz() {
		return bz;
	}

	public void setBz(String bz) {
		this.bz = bz;
	}

	/**
	 * This list is null until set. It stays separate from the order's bxfpjh unless the same list
	 * object is assigned to both.
	 */
	public List<TravelAndApprovalAddFpurlinfos> getBxfpjh() {
		return bxfpjh;
	}

	public void setBxfpjh(List<TravelAndApprovalAddFpurlinfos> bxfpjh) {
		this.bxfpjh = bxfpjh;
	}
}
