/*
 * Receives the outcome of an approval action; ResultCallBack calls it on success, refusal and
 * network failure.
 */
package cn.fenritor.android.commonly.inter;

/**
 * 审批操作结果回调
 */
public interface ResultImpl {
	void onResult(boolean success);
}
