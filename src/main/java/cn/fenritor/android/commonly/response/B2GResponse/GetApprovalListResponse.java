/*
 * Response holding a list of Item entries. Neither class has setters, so the fields are filled
 * reflectively, as PraseUtils does with Gson, and each field name must match its key in the server
 * JSON. A key that is absent leaves its field null, and every Item value, the amount je included,
 * is kept as text.
 */
package cn.fenritor.android.commonly.response.B2GResponse;

import java.io.Serializable;
import java.util.List;

import cn.fenritor.android.commonly.response.BaseResponse;

/**
 * 审批列表：待我审批的或我已审批的单据
 */
public class GetApprovalListResponse extends BaseResponse {
	private List<Item> djjh;

	public List<Item> getDjjh() {
		return djjh;
	}

	/**
	 * 一张单据：djlx 单据类型，djbh 单据编号，djlxmc 类型名称，sqrxm 申请人，je 金额，djztzw 状态，
	 * bpmid 流程号，sfdsp "1" 待当前人审批，sfkzz "1" 可中止
	 */
	public static class Item implements Serializable {
		private String djlx;
		private String djbh;
		private String djlxmc;
		private String sqrxm;
		private String je;
		private String djztzw;
		private String bpmid;
		private String sfdsp;
		private String sfkzz;

		public String getDjlx() {
			return djlx;
		}

		public String getDjbh() {
			return djbh;
		}

		public String getDjlxmc() {
			return djlxmc;
		}

		public String getSqrxm() {
			return sqrxm;
		}

		public String getJe() {
			return je;
		}

		public String getDjztzw() {
			return djztzw;
		}

		public String getBpmid() {
			return bpmid;
		}

		public String getSfdsp() {
			return sfdsp;
		}

		public String getSfkzz() {
			return sfkzz;
		}
	}
}
