/*
 * Base-data response. TaveAndapprovalBaseDataLogic.requestBaseData copies its jzsy list into
 * ApprovalCache.jzsy only when isSuccess() is true.
 */
package cn.fenritor.android.approval.response;

import cn.fenritor.android.approval.entity.TravelAndApprovalShijianinfos;
import cn.fenritor.android.commonly.response.BaseResponse;
import java.util.List;

/**
 * 基础数据：借支事由
 */
public class TravelAndApprovalBaseDataResponse extends BaseResponse {
	/** 借支事由 */
	private List<TravelAndApprovalShijianinfos> jzsy;

	public List<TravelAndApprovalShijianinfos> getJzsy() {
		return jzsy;
	}

	public void setJzsy(List<TravelAndApprovalShijianinfos> jzsy) {
		this.jzsy = jzsy;
	}
}
