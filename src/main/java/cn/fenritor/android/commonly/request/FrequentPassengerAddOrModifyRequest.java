/*
 * Holds the fields of one add, change or delete call on a frequent contact, with xglx choosing the
 * action. toXML sends only the fields that were set.
 */
package cn.fenritor.android.commonly.request;

/**
 * 常用联系人新增(I)、修改(U)、删除(D)
 */
public class FrequentPassengerAddOrModifyRequest extends BaseRequest {
	private String xglx;
	private String psgid;
	private String xm;
	private String sjhm;
	private String lx;

	public void setXglx(String xglx) {
		this.xglx = xglx;
	}

	public void setPsgid(String psgid) {
		this.psgid = psgid;
	}

	public void setXm(String xm) {
		this.xm = xm;
	}

	public void setSjhm(String sjhm) {
		this.sjhm = sjhm;
	}

	public void setLx(String lx) {
		this.lx = lx;
	}
}
