/*
 * Holds the fields sent to create or update a reimbursement form: the operation type, form number,
 * reimbursement type, invoice total, requested total, head list and detail list. It has no logic.
 * The amounts are kept as text exactly as set, so any formatting or rounding must happen before
 * the setters are called.
 */
package cn.fenritor.android.approval.request;

import java.util.List;

import cn.fenritor.android.approval.entity.TravelAndApprovalReimburseDeatilHeadinfos;
import cn.fenritor.android.approval.entity.TravelAndApprovalReimburseDetailBodyinfos;
import cn.fenritor.android.commonly.request.BaseRequest;

/**
 * 新增（I）/修改（U）报销单
 */
public class TravelAndApprovalAddReimburseRequest extends BaseRequest {
	/** 操作类型 I新增，U修改 */
	private String czlx;
	/** 报销单号（修改时） */
	private String bxdh;
	/** 报销类型 99004差旅，99006日常 */
	private String bxlx;
	/** 发票总费用 */
	private String zfy;
	/** 申请报销总金额 */
	private String sqbxzje;
	/** 报销单头 */
	private List<TravelAndApprovalReimburseDeatilHeadinfos> bxbtjh;
	/** 报销明细 */
	private List<TravelAndApprovalReimburseDetailBodyinfos> bxmxjh;

	public String getCzlx() {
		return czlx;
	}

	public void setCzlx(String czlx) {
		this.czlx = czlx;
	}

	public String getBxdh() {
		return bxdh;
	}

	public void setBxdh(String bxdh) {
		this.bxdh = bxdh;
	}

	/**
	 * bxlx can only be set; this class has no getter for it.
	 */
	public void setBxlx(String bxlx) {
		this.bxlx = bxlx;
	}

	public String getZfy() {
		return zfy;
	}

	public void setZfy(String zfy) {
		this.zfy = zfy;
	}

	public String getSqbxzje() {
		return sqbxzje;
	}

	public void setSqbxzje(String sqbxzje) {
		this.sqbxzje = sqbxzje;
	}

	public List<TravelAndApprovalReimburseDeatilHeadinfos> getBxbtjh() {
		return bxbtjh;
	}

	public void setBxbtjh(List<TravelAndApprovalReimburseDeatilHeadinfos> bxbtjh) {
		this.bxbtjh = bxbtjh;
	}

	public List<TravelAndApprovalReimburseDetailBodyinfos> getBxmxjh() {
		return bxmxjh;
	}

	/**
	 * The list is stored by reference, not copied, so later changes the caller makes to it are
	 * seen by this request.
	 */
	public void setBxmxjh(List<TravelAndApprovalReimburseDetailBodyinfos> bxmxjh) {
		this.bxmxjh = bxmxjh;
	}
}
