/*
 * Describes one borrow attachment as a plain bean with getters and setters. The local address and
 * the uploaded address sit side by side, so the same object can describe a file both before and
 * after it is uploaded. opt marks whether the attachment is to be removed.
 */
package cn.fenritor.android.approval.entity;

import java.io.Serializable;

/**
 * 借支附件
 */
public class TravelAndApprovalAddpicinfos implements Serializable {
	/** 附件id，已保存的附件才有 */
	private String id;
	/** 附件类型（扩展名） */
	private String fjlx;
	/** 附件名称 */
	private String fjrealname;
	/** 本地地址 */
	private String bddz;
	/** 上传后的地址 */
	private String scdz;
	/** 操作：2 删除 */
	private String opt;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFjlx() {
		return fjlx;
	}

	public void setFjlx(String fjlx) {
		this.fjlx = fjlx;
	}

	public String getFjrealname() {
		return fjrealname;
	}

	public void setFjrealname(String fjrealname) {
		this.fjrealname = fjrealname;
	}

	public String getBddz() {
		return bddz;
	}

	public void setBddz(String bddz) {
		this.bddz = bddz;
	}

	public String getScdz() {
		return scdz;
	}

	public void setScdz(String scdz) {
		this.scdz = scdz;
	}

	public String getOpt() {
		return opt;
	}

	public void setOpt(String opt) {
		this.opt = opt;
	}
}
