/*
 * Callback told whether an apply-type request succeeded.
 */
package cn.fenritor.android.approval.inter;

/**
 * 申请类操作结果回调
 */
public interface ApplyImpl {
	void isSuccess(boolean isSuccess);
}
