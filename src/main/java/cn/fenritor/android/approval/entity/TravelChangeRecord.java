package cn.fenritor.android.approval.entity;

import java.io.Serializable;

/**
 * One change record of a travel application: its id, number, status and time.
 */
public class TravelChangeRecord implements Serializable {
	private String bgid;
	private String bgdh;
	private String spztmc;
	private String bgsj;

	public String getBgid() {
		return bgid;
	}

	public String getBgdh() {
		return bgdh;
	}

	public String getSpztmc() {
		return spztmc;
	}

	public String getBgsj() {
		return bgsj;
	}
}
