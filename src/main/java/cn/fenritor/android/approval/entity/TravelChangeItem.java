package cn.fenritor.android.approval.entity;

import java.io.Serializable;

/**
 * One changed item of a change record: what changed, its value before and after.
 */
public class TravelChangeItem implements Serializable {
	private String bgsx;
	private String bgq;
	private String bgh;

	public String getBgsx() {
		return bgsx;
	}

	public String getBgq() {
		return bgq;
	}

	public String getBgh() {
		return bgh;
	}
}
