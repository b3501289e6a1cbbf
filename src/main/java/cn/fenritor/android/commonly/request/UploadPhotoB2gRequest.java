/*
 * Carries the photo list; toXML writes each non-null entry as an item element whose children are
 * that entry's own non-null fields.
 */
package cn.fenritor.android.commonly.request;

import java.util.List;

import cn.fenritor.android.approval.entity.UploadPhotoinfos;

/**
 * 上传图片请求
 */
public class UploadPhotoB2gRequest extends BaseRequest {
	/** 图片集合 */
	private List<UploadPhotoinfos> wjjh;

	public List<UploadPhotoinfos> getWjjh() {
		return wjjh;
	}

	public void setWjjh(List<UploadPhotoinfos> wjjh) {
		this.wjjh = wjjh;
	}
}
