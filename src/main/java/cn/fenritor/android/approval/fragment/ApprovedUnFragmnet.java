/*
 * Reuses the approved list unchanged, except that the request asks for list type "0".
 */
package cn.fenritor.android.approval.fragment;

/**
 * 待审批：等待当前用户审批的单据
 */
public class ApprovedUnFragmnet extends ApprovedFragment {
	/** 列表类型："0" 待审批 */
	@Override
	protected String getLx() {
		return "0";
	}
}
