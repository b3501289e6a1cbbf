/*
 * Serializable so that a list of these can travel in an Intent extra, as
 * TicketDetailsPictureInfoActivity reads it.
 */
package cn.fenritor.android.ticket.entity;

import java.io.Serializable;

/**
 * 图片(本地路径或网址)
 */
public class SceneryDetailsPicture implements Serializable {
	private static final long serialVersionUID = 1L;
	/** 图片地址 */
	private String tpdz;

	public String getTpdz() {
		return tpdz;
	}

	public void setTpdz(String tpdz) {
		this.tpdz = tpdz;
	}
}
