package cn.fenritor.android.commonly.inter;

/**
 * 送审窗口与单据界面之间的回调
 */
public interface OrderDetailInterface {
	/** 送审成功后刷新单据 */
	void refreshViewRequest();

	/** 把送审窗口接收审批人的实现交给单据界面 */
	void refreshCommonSendApproveInterface(CommonSendApproveInterface chooseapprovepeopleinterface);
}
