/*
 * Full borrow form as returned by the server: identifiers, type and reason with display names,
 * borrower, amounts, attachments, approval state, action flags and payment details.
 * TravelAndApprovalBorrowListResponse reuses this class for each list entry, so every entry also
 * inherits BaseResponse's status fields.
 */
package cn.fenritor.android.approval.response;

import cn.fenritor.android.approval.entity.TravelAndApprovalAddpicinfos;
import cn.fenritor.android.commonly.response.BaseResponse;
import java.util.List;

/**
 * 借支单详情
 */
public class TravelAndApprovalBorrowDetailResponse extends BaseResponse {
	/** 借支单号 */
	private String jzid;
	/** 借支类型 */
	private String jzlx;
	/** 借支类型名称 */
	private String jzlxmc;
	/** 借支事由 */
	private String jzsy;
	/** 借支事由名称 */
	private String jzsymc;
	/** 借款人 */
	private String jkr;
	/** 借款人姓名 */
	private String jkrxm;
	/** 借款金额 */
	private String jkje;
	/** 借支说明 */
	private String jzsm;
	/** 差旅事项 */
	private String clsx;
	/** 关联申请单号 */
	private String sqdh;
	/** 费用预算 */
	private String fyys;
	/** 附件集合 */
	private List<TravelAndApprovalAddpicinfos> fjjh;
	/** 审批状态 */
	private String spzt;
	/** 单据状态名称 */
	private String djztzw;
	/** 是否可送审 */
	private String sfkss;
	/** 是否可修改 */
	private String sfkxg;
	/** 是否可中止 */
	private String sfkzz;
	/** 是否已付款 */
	private String sfyfk;
	/** 付款金额 */
	private String fkje;
	/** 付款时间 */
	private String fksj;
	/** 付款人 */
	private String fkr;

	public String getJzid() {
		return jzid;
	}

	public void setJzid(String jzid) {
		this.jzid = jzid;
	}

	/**
	 * jzlx pairs with jzlxmc, jzsy with jzsymc and jkr with jkrxm. The borrow request class has
	 * only the first field of each pair.
	 */
	public String getJzlx() {
		return jzlx;
	}

	public void setJzlx(String jzlx) {
		this.jzlx = jzlx;
	}

	public String getJzlxmc() {
		return jzlxmc;
	}

	public void setJzlxmc(String jzlxmc) {
		this.jzlxmc = jzlxmc;
	}

	public String getJzsy() {
		return jzsy;
	}

	public void setJzsy(String jzsy) {
		this.jzsy = jzsy;
	}

	public String getJzsymc() {
		return jzsymc;
	}

	public void setJzsymc(String jzsymc) {
		this.jzsymc = jzsymc;
	}

	public String getJkr() {
		return jkr;
	}

	public void setJkr(String jkr) {
		this.jkr = jkr;
	}

	public String getJkrxm() {
		return jkrxm;
	}

	public void setJkrxm(String jkrxm) {
		this.jkrxm = jkrxm;
	}

	/**
	 * Amounts such as jkje, fyys and fkje are all strings, so summing or comparing them needs
	 * parsing first.
	 */
	public String getJkje() {
		return jkje;
	}

	public void setJkje(String jkje) {
		this.jkje = jkje;
	}

	public String getJzsm() {
		return jzsm;
	}

	public void setJzsm(String jzsm) {
		this.jzsm = jzsm;
	}

	public String getClsx() {
		return clsx;
	}

	public void setClsx(String clsx) {
		this.clsx = clsx;
	}

	public String getSqdh() {
		return sqdh;
	}

	public void setSqdh(String sqdh) {
		this.sqdh = sqdh;
	}

	public String getFyys() {
		return fyys;
	}

	public void setFyys(String fyys) {
		this.fyys = fyys;
	}

	/**
	 * Same item type as the fjjh list of TravelAndApprovalAddnewBorrowRequest and as
	 * ApprovalCache.piclist, so loaded attachments can be set on an update request without
	 * conversion.
	 */
	public List<TravelAndApprovalAddpicinfos> getFjjh() {
		return fjjh;
	}

	public void setFjjh(List<TravelAndApprovalAddpicinfos> fjjh) {
		this.fjjh = fjjh;
	}

	public String getSpzt() {
		return spzt;
	}

	public void setSpzt(String spzt) {
		this.spzt = spzt;
	}

	public String getDjztzw() {
		return djztzw;
	}

	public void setDjztzw(String djztzw) {
		this.djztzw = djztzw;
	}

	/**
	 * The sfkss, sfkxg, sfkzz and sfyfk flags are strings, so callers must compare text rather
	 * than test a boolean.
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

	public String getSfyfk() {
		return sfyfk;
	}

	public void setSfyfk(String sfyfk) {
		this.sfyfk = sfyfk;
	}

	public String getFkje() {
		return fkje;
	}

	public void setFkje(String fkje) {
		this.fkje = fkje;
	}

	public String getFksj() {
		return fksj;
	}

	public void setFksj(String fksj) {
		this.fksj = fksj;
	}

	public String getFkr() {
		return fkr;
	}

	public void setFkr(String fkr) {
		this.fkr = fkr;
	}
}
