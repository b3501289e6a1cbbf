/*
 * Receives the approvers picked for the send-for-approval dialog; showApprovalViewShow's
 * implementation merges them into its list.
 */
package cn.fenritor.android.commonly.inter;

import java.util.List;

import cn.fenritor.android.commonly.entity.b2gentity.ApproverPeopleInfo;

/**
 * 送审窗口：接收选择的审批人
 */
public interface CommonSendApproveInterface {
	void refreshsendApproveChoosePeople(List<ApproverPeopleInfo> approverPeopleInfos);
}
