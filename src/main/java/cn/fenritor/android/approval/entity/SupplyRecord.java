/*
 * Holds one cost-supplement row: the record number, the type name, the amount and the time, all
 * kept as strings. The class has only getters, so its values come from deserialization.
 */
package cn.fenritor.android.approval.entity;

import java.io.Serializable;

/**
 * One row of the cost-supplement list.
 */
public class SupplyRecord implements Serializable {
	private String fybldh;
	private String xflxmc;
	private String fyfsje;
	private String fyfssj;

	public String getFybldh() {
		return fybldh;
	}

	public String getXflxmc() {
		return xflxmc;
	}

	public String getFyfsje() {
		return fyfsje;
	}

	public String getFyfssj() {
		return fyfssj;
	}
}
