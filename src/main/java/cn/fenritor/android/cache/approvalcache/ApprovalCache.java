/*
 * Single holder of data that approval screens pass to each other through public fields and two
 * private lists. Screens read and write it through getInstance(). Nothing shown clears it, so
 * values persist until a screen overwrites them. resultCode is the handshake:
 * TravelAndApprovalReimburseItemFragment sets it to 0 before opening a detail screen.
 */
package cn.fenritor.android.cache.approvalcache;

import java.util.ArrayList;
import java.util.List;

import cn.fenritor.android.approval.entity.TravelAndApprovalAddpicinfos;
import cn.fenritor.android.approval.entity.TravelAndApprovalDetailOrderinfos;
import cn.fenritor.android.approval.entity.TravelAndApprovalGetReimburseListinfos;
import cn.fenritor.android.approval.entity.TravelAndApprovalReimburseDetailBodyinfos;
import cn.fenritor.android.approval.entity.TravelAndApprovalShijianinfos;
import cn.fenritor.android.approval.response.TravelAndApprovalSupplyDetailResponse;

/**
 * 审批相关界面之间传递的数据；选择界面把结果放在这里（resultCode = 200）
 */
public class ApprovalCache {
	/**
	 * Created on the first getInstance() call and never replaced afterwards.
	 */
	private static ApprovalCache instance;

	public int resultCode;
	/** 借支事由 */
	public List<TravelAndApprovalShijianinfos> jzsy;
	/** 借支附件 */
	public List<TravelAndApprovalAddpicinfos> piclist;
	/** 关联的申请单 */
	public List<TravelAndApprovalDetailOrderinfos> sqdjh;
	/**
	 * The item fragment uses this as the full ordered detail list when opening a row, and removes
	 * deleted rows from it. It may be null, in which case the fragment falls back to its own rows.
	 */
	public List<TravelAndApprovalReimburseDetailBodyinfos> bodyinfos;
	public List<TravelAndApprovalReimburseDetailBodyinfos> jtBodyinfos;
	public List<TravelAndApprovalReimburseDetailBodyinfos> zsBodyinfos;
	public List<TravelAndApprovalReimburseDetailBodyinfos> qtBodyinfos;
	public List<TravelAndApprovalReimburseDetailBodyinfos> jtBodyDetailsinfos;
	public List<TravelAndApprovalReimburseDetailBodyinfos> zsBodyDetailsinfos;
	public List<TravelAndApprovalReimburseDetailBodyinfos> qtBodyDetailsinfos;
	public TravelAndApprovalSupplyDetailResponse supplyDetailResponse;
	/**
	 * Starts as an empty list and has no setter, so callers change it only through the list
	 * reference that getAllSeletlist returns.
	 */
	private List<TravelAndApprovalGetReimburseListinfos> allSeletlist = new ArrayList<TravelAndApprovalGetReimburseListinfos>();
	private List<TravelAndApprovalGetReimburseListinfos> reimburseList = new ArrayList<TravelAndApprovalGetReimburseListinfos>();

	public static ApprovalCache getInstance() {
		if (instance == null) {
			instance = new ApprovalCache();
		}
		return instance;
	}

	/** 已选的报销明细 */
	public List<TravelAndApprovalGetReimburseListinfos> getAllSeletlist() {
		return allSeletlist;
	}

	/** 行程界面勾选的订单 */
	public List<TravelAndApprovalGetReimburseListinfos> getReimburseList() {
		return reimburseList;
	}

	public void setReimburseList(List<TravelAndApprovalGetReimburseListinfos> reimburseList) {
		// A null argument becomes a new empty list, so getReimburseList() never returns null.
		this.reimburseList = reimburseList == null ? new ArrayList<TravelAndApprovalGetReimburseListinfos>() : reimburseList;
	}
}
