/*
 * Read-only contact row from a search response; ChooseApprovePeopleActivity copies all five fields
 * into a Contact.
 */
package cn.fenritor.android.commonly.entity;

/**
 * 联系人(查询结果)
 */
public class ClksjdxBen {
	private String clkid;
	private String xm;
	private String sjhm;
	private String bmmc;
	private String lx;

	public String getClkid() {
		return clkid;
	}

	public String getXm() {
		return xm;
	}

	public String getSjhm() {
		return sjhm;
	}

	public String getBmmc() {
		return bmmc;
	}

	public String getLx() {
		return lx;
	}
}
