/*
 * Describes one image queued for upload: its Base64 data, category and suffix, plus x and y, which
 * give its detail-line index and its image index within that line. Both indices are ints that
 * default to 0, so an image whose position is never set points at the first image of the first
 * line.
 */
package cn.fenritor.android.approval.entity;

import java.io.Serializable;

/**
 * 待上传的图片
 */
public class UploadPhotoinfos implements Serializable {
	/** 图片数据 (Base64) */
	private String tpsj;
	/** 图片类别 */
	private String tplb;
	/** 图片后缀 */
	private String tphz;
	/** 明细行序号 */
	private int x;
	/** 图片序号 */
	private int y;

	public String getTpsj() {
		return tpsj;
	}

	public void setTpsj(String tpsj) {
		this.tpsj = tpsj;
	}

	public String getTplb() {
		return tplb;
	}

	public void setTplb(String tplb) {
		this.tplb = tplb;
	}

	public String getTphz() {
		return tphz;
	}

	public void setTphz(String tphz) {
		this.tphz = tphz;
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}
}
