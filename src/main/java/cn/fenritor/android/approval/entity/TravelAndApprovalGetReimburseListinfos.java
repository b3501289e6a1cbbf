/*
 * Carries one reimbursable order as received from the server, together with the values the user
 * edits while building a reimbursement. Server fields (ids, prices, dates, places, status) sit
 * beside the edited fields editJe, note and bxfpjh, and check holds the row's selection. All
 * amounts and dates are strings, so any arithmetic on them needs parsing first.
 */
package cn.fenritor.android.approval.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 可报销的订单（消费单据、行程、申请单下的订单）
 */
public class TravelAndApprovalGetReimburseListinfos implements Serializable {
	/** 明细ID */
	private String mxid;
	/** 订单编号（申请单下的为申请单号） */
	private String ddbh;
	/** 订单类型 */
	private String ddlx;
	/** 业务类型，99001为申请单 */
	private String ywlx;
	/** 票价（票据金额） */
	private String pj;
	/** 出行日期 */
	private String cxrq;
	/** 到达时间 */
	private String ddsj;
	/** 出发地 */
	private String cfd;
	/** 到达地 */
	private String ddd;
	/** 出发站点 */
	private String cfzd;
	/** 到达站点 */
	private String ddzd;
	/** 出行描述 */
	private String cxms;
	/** 出行人 */
	private String cxr;
	/** 行程信息 */
	private String xcxx;
	/** 报销状态：未报销/已报销 */
	private String bxzt;
	/** 报销金额 */
	private String editJe;
	/** 备注 */
	private String note;
	/** 报销凭证 */
	private List<TravelAndApprovalAddFpurlinfos> bxfpjh;
	/** 是否勾选 */
	private boolean check;

	public String getMxid() {
		return mxid;
	}

	public void setMxid(String mxid) {
		this.mxid = mxid;
	}

	public String getDdbh() {
		return ddbh;
	}

	public void setDdbh(String ddbh) {
		this.ddbh = ddbh;
	}

	public String getDdlx() {
		return ddlx;
	}

	public void setDdlx(String ddlx) {
		this.ddlx = ddlx;
	}

	/**
	 * Compare it as a string, for example "99001".equals(getYwlx()), to tell an application row
	 * from an order row.
	 */
	public String getYwlx() {
		return ywlx;
	}

	public void setYwlx(String ywlx) {
		this.ywlx = ywlx;
	}

	public String getPj() {
		return pj;
	}

	public void setPj(String pj) {
		this.pj = pj;
	}

	public String getCxrq() {
		return cxrq;
	}

	public void setCxrq(String cxrq) {
		this.cxrq = cxrq;
	}

	public String getDdsj() {
		return ddsj;
	}

	public void setDdsj(String ddsj) {
		this.ddsj = ddsj;
	}

	public String getCfd() {
		return cfd;
	}

	public void setCfd(String cfd) {
		this.cfd = cfd;
	}

	public String getDdd() {
		return ddd;
	}

	public void setDdd(String ddd) {
		this.ddd = ddd;
	}

	public String getCfzd() {
		return cfzd;
	}

	public void setCfzd(String cfzd) {
		this.cfzd = cfzd;
	}

	public String getDdzd() {
		return ddzd;
	}

	public void setDdzd(String ddzd) {
		this.ddzd = ddzd;
	}

	public String getCxms() {
		return cxms;
	}

	public void setCxms(String cxms) {
		this.cxms = cxms;
	}

	public String getCxr() {
		return cxr;
	}

	public void setCxr(String cxr) {
		this.cxr = cxr;
	}

	public String getXcxx() {
		return xcxx;
	}

	public void setXcxx(String xcxx) {
		this.xcxx = xcxx;
	}

	public String getBxzt() {
		return bxzt;
	}

	public void setBxzt(String bxzt) {
		this.bxzt = bxzt;
	}

	/**
	 * editJe starts as null and is kept apart from pj, so the amount claimed can differ from the
	 * ticket price.
	 */
	public String getEditJe() {
		return editJe;
	}

	public void setEditJe(String editJe) {
		this.editJe = editJe;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	/**
	 * This list is null until one is assigned, so code that adds images has to set a list first.
	 */
	public List<TravelAndApprovalAddFpurlinfos> getBxfpjh() {
		return bxfpjh;
	}

	public void setBxfpjh(List<TravelAndApprovalAddFpurlinfos> bxfpjh) {
		this.bxfpjh = bxfpjh;
	}

	/**
	 * check is a primitive boolean, so it is false until it is set, either by the payload or by
	 * setCheck.
	 */
	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}
}
