/*
 * Serializable holder of a single picture address string.
 */
package cn.fenritor.android.commonly.entity;

import java.io.Serializable;

public class UpLoadPhotoResinfos implements Serializable {
	/** 图片地址 */
	private String tpdz;

	public String getTpdz() {
		return tpdz;
	}

	public void setTpdz(String tpdz) {
		this.tpdz = tpdz;
	}
}
