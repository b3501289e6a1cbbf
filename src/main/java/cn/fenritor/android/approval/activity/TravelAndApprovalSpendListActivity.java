/*
 * Reuses the parent travel screen and changes only the title and the fylb code, both read from the
 * "type" extra.
 */
package cn.fenritor.android.approval.activity;

/**
 * 消费单据：一个报销项目（"type" 1交通，2住宿，3其他）的可报销订单，勾选后逐条生成报销明细
 */
public class TravelAndApprovalSpendListActivity extends TravelAndApprovalMyTravelActivity {

	@Override
	protected String getTitleText() {
		// A missing extra counts as 1, and any value other than 1 or 2 (not only 3) gives 其他费用.
		int type = getIntent().getIntExtra("type", 1);
		return type == 1 ? "交通费" : type == 2 ? "住宿费" : "其他费用";
	}

	@Override
	protected String getFylb() {
		return String.valueOf(getIntent().getIntExtra("type", 1));
	}
}
