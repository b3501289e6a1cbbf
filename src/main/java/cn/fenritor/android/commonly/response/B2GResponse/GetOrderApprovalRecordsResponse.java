/*
 * Holds the approval records of one order as Record entries. Values are plain strings matched by
 * field name, so spsj keeps whatever time format the server sends, and spjljh stays null when its
 * key is missing.
 */
package cn.fenritor.android.commonly.response.B2GResponse;

import java.io.Serializable;
import java.util.List;

import cn.fenritor.android.commonly.response.BaseResponse;

/**
 * 单据的审批记录
 */
public class GetOrderApprovalRecordsResponse extends BaseResponse {
	private List<Record> spjljh;

	public List<Record> getSpjljh() {
		return spjljh;
	}

	/** 一条审批记录：审批人、审批结果、审批时间 */
	public static class Record implements Serializable {
		private String sprxm;
		private String spjg;
		private String spsj;

		public String getSprxm() {
			return sprxm;
		}

		public String getSpjg() {
			return spjg;
		}

		public String getSpsj() {
			return spsj;
		}
	}
}
