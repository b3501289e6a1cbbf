/*
 * Wraps a list of TravelListInfo; sqdjh is null when the parsed data carries no such key, so check
 * it before iterating.
 */
package cn.fenritor.android.commonly.response;

import cn.fenritor.android.commonly.entity.b2gentity.TravelListInfo;
import java.util.List;

/**
 * 差旅申请单列表
 */
public class TravelListResponse extends BaseResponse {
	/** 申请单集合 */
	private List<TravelListInfo> sqdjh;

	public List<TravelListInfo> getSqdjh() {
		return sqdjh;
	}

	public void setSqdjh(List<TravelListInfo> sqdjh) {
		this.sqdjh = sqdjh;
	}
}
