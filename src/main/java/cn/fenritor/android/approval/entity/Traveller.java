package cn.fenritor.android.approval.entity;

import java.io.Serializable;

/**
 * A traveller of a travel application.
 */
public class Traveller implements Serializable {
	private String cxrxm;

	public String getCxrxm() {
		return cxrxm;
	}
}
