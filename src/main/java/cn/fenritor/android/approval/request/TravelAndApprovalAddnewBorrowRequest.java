/*
 * Carries the fields of a borrow form for a create or an update. Every value except fjjh is a
 * plain string, and no setter checks its input.
 */
package cn.fenritor.android.approval.request;

import cn.fenritor.android.approval.entity.TravelAndApprovalAddpicinfos;
import cn.fenritor.android.commonly.request.BaseRequest;
import java.util.List;

/**
 * 新增、修改借支单请求
 */
public class TravelAndApprovalAddnewBorrowRequest extends BaseRequest {
	/** 操作类型：I 新增，U 修改 */
	private String czlx;
	/** 借支单号（修改时） */
	private String jzid;
	/** 关联申请单号 */
	private String sqdh;
	/** 差旅事项 */
	private String clsx;
	/** 借款人 */
	private String jkr;
	/** 借款金额 */
	private String jkje;
	/** 借支说明 */
	private String jzsm;
	/** 借支类型 */
	private String jzlx;
	/** 借支事由 */
	private String jzsy;
	/** 附件集合 */
	private List<TravelAndApprovalAddpicinfos> fjjh;

	public String getCzlx() {
		return czlx;
	}

	public void setCzlx(String czlx) {
		this.czlx = czlx;
	}

	public String getJzid() {
		return jzid;
	}

	public void setJzid(String jzid) {
		this.jzid = jzid;
	}

	public String getSqdh() {
		return sqdh;
	}

	public void setSqdh(String sqdh) {
		this.sqdh = sqdh;
	}

	public String getClsx() {
		return clsx;
	}

	public void setClsx(String clsx) {
		this.clsx = clsx;
	}

	public String getJkr() {
		return jkr;
	}

	public void setJkr(String jkr) {
		this.jkr = jkr;
	}

	public String getJkje() {
		return jkje;
	}

	/**
	 * jkje is held as text exactly as set; nothing here parses or rounds it.
	 */
	public void setJkje(String jkje) {
		this.jkje = jkje;
	}

	public String getJzsm() {
		return jzsm;
	}

	public void setJzsm(String jzsm) {
		this.jzsm = jzsm;
	}

	public String getJzlx() {
		return jzlx;
	}

	public void setJzlx(String jzlx) {
		this.jzlx = jzlx;
	}

	public String getJzsy() {
		return jzsy;
	}

	public void setJzsy(String jzsy) {
		this.jzsy = jzsy;
	}

	public List<TravelAndApprovalAddpicinfos> getFjjh() {
		return fjjh;
	}

	/**
	 * The list is kept by reference, so items the caller adds later are part of this request too.
	 */
	public void setFjjh(List<TravelAndApprovalAddpicinfos> fjjh) {
		this.fjjh = fjjh;
	}
}
