/*
 * Wraps a single voucher image address. Reimbursable orders and detail lines each carry a list of
 * these objects as bxfpjh.
 */
package cn.fenritor.android.approval.entity;

import java.io.Serializable;

/**
 * 报销凭证图片
 */
public class TravelAndApprovalAddFpurlinfos implements Serializable {
	/** 图片地址（本地路径或上传后的地址） */
	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
