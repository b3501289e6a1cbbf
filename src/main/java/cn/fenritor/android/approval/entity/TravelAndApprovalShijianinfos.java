/*
 * Pairs a borrow matter's code with its display name. Unlike most beans here it does not implement
 * Serializable, so it cannot be put into an Intent extra as it is.
 */
package cn.fenritor.android.approval.entity;

/**
 * 借支事由
 */
public class TravelAndApprovalShijianinfos {
	/** 事由编号 */
	private String sjbh;
	/** 事由名称 */
	private String sjmc;

	public String getSjbh() {
		return sjbh;
	}

	public void setSjbh(String sjbh) {
		this.sjbh = sjbh;
	}

	public String getSjmc() {
		return sjmc;
	}

	public void setSjmc(String sjmc) {
		this.sjmc = sjmc;
	}
}
