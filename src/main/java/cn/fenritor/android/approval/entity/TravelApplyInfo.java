package cn.fenritor.android.approval.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The travel application a change record belongs to: travellers, dates, destination and matter.
 */
public class TravelApplyInfo implements Serializable {
	private List<Traveller> cxrjh;
	private String ccrqs;
	private String ccrqz;
	private String mdd;
	private String ccsy;

	public List<Traveller> getCxrjh() {
		return cxrjh;
	}

	public String getCcrqs() {
		return ccrqs;
	}

	public String getCcrqz() {
		return ccrqz;
	}

	public String getMdd() {
		return mdd;
	}

	public String getCcsy() {
		return ccsy;
	}
}
