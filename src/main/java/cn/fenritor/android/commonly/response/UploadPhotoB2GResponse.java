/*
 * Match entries by index: the i-th tpdzjh entry belongs to the i-th wjjh entry sent in
 * UploadPhotoB2gRequest, following the order rule stated above.
 */
package cn.fenritor.android.commonly.response;

import java.util.List;

import cn.fenritor.android.commonly.entity.UpLoadPhotoResinfos;

/**
 * 上传图片响应：地址按上传顺序返回
 */
public class UploadPhotoB2GResponse extends BaseResponse {
	private List<UpLoadPhotoResinfos> tpdzjh;

	public List<UpLoadPhotoResinfos> getTpdzjh() {
		return tpdzjh;
	}

	public void setTpdzjh(List<UpLoadPhotoResinfos> tpdzjh) {
		this.tpdzjh = tpdzjh;
	}
}
