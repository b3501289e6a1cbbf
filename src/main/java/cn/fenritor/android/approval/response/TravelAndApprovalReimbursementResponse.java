/*
 * Full reimbursement form: number, type, status name, traveller, department, action flags, head
 * list and detail list. Unlike the add request, which offers only a setter for bxlx, this class
 * also reads bxlx back, so a loaded form can be copied field by field into an update request.
 */
package cn.fenritor.android.approval.response;

import java.util.List;

import cn.fenritor.android.approval.entity.TravelAndApprovalReimburseDeatilHeadinfos;
import cn.fenritor.android.approval.entity.TravelAndApprovalReimburseDetailBodyinfos;
import cn.fenritor.android.commonly.response.BaseResponse;

/**
 * 报销单详情
 */
public class TravelAndApprovalReimbursementResponse extends BaseResponse {
	/** 报销单号 */
	private String bxdh;
	/** 报销类型 99004差旅，99006日常 */
	private String bxlx;
	/** 单据状态名称 */
	private String djztmc;
	/** 出差人姓名 */
	private String cxrxm;
	/** 部门名称 */
	private String bmmc;
	/** 是否可送审 */
	private String sfkss;
	/** 是否可修改 */
	private String sfkxg;
	/** 是否可中止 */
	private String sfkzz;
	/** 报销单头 */
	private List<TravelAndApprovalReimburseDeatilHeadinfos> bxbtjh;
	/** 报销明细 */
	private List<TravelAndApprovalReimburseDetailBodyinfos> bxmxjh;

	public String getBxdh() {
		return bxdh;
	}

	public void setBxdh(String bxdh) {
		this.bxdh = bxdh;
	}

	public String getBxlx() {
		return bxlx;
	}

	public void setBxlx(String bxlx) {
		this.bxlx = bxlx;
	}

	public String getDjztmc() {
		return djztmc;
	}

	public void setDjztmc(String djztmc) {
		this.djztmc = djztmc;
	}

	public String getCxrxm() {
		return cxrxm;
	}

	public void setCxrxm(String cxrxm) {
		this.cxrxm = cxrxm;
	}

	public String getBmmc() {
		return bmmc;
	}

	public void setBmmc(String bmmc) {
		this.bmmc = bmmc;
	}

	/**
	 * The three action flags are strings, not booleans, so callers compare text.
	 */
	public String getSfkss() {
		return sfkss;
	}

	public void setSfkss(String sfkss) {
		this.sfkss = sfkss;
	}

	public String getSfkxg() {
		return sfkxg;
	}

	public void setSfkxg(String sfkxg) {
		this.sfkxg = sfkxg;
	}

	public String getSfkzz() {
		return sfkzz;
	}

	public void setSfkzz(String sfkzz) {
		this.sfkzz = sfkzz;
	}

	public List<TravelAndApprovalReimburseDeatilHeadinfos> getBxbtjh() {
		return bxbtjh;
	}

	public void setBxbtjh(List<TravelAndApprovalReimburseDeatilHeadinfos> bxbtjh) {
		this.bxbtjh = bxbtjh;
	}

	/**
	 * These rows are the type TravelAndApprovalReimburseItemFragment displays. Their yelx, xcxx
	 * and bxje feed its type label, trip text and amount, and their tkno links them to selected
	 * orders.
	 */
	public List<TravelAndApprovalReimburseDetailBodyinfos> getBxmxjh() {
		return bxmxjh;
	}

	public void setBxmxjh(List<TravelAndApprovalReimburseDetailBodyinfos> bxmxjh) {
		this.bxmxjh = bxmxjh;
	}
}
