/*
 * Builds a vertical list of reimbursement detail rows and lets the user open or delete a row. Each
 * row shows a label derived from yelx, the trip text xcxx and the amount bxje. Rows come from the
 * "ITEM" argument when the view is created, or from refreshView, and showRows rebuilds every row
 * view from the current list on each call. Opening a row starts
 * TravelAndApprovalGenerateDetailActivity from the host activity. Deleting a row also prunes
 * ApprovalCache.bodyinfos and listinfos and asks the host to update its total.
 */
package cn.fenritor.android.approval.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fenritor.android.approval.activity.TravelAndApprovalGenerateDetailActivity;
import cn.fenritor.android.approval.activity.TravelAndApprovalNewAddReimburseActivity;
import cn.fenritor.android.approval.entity.TravelAndApprovalGetReimburseListinfos;
import cn.fenritor.android.approval.entity.TravelAndApprovalReimburseDetailBodyinfos;
import cn.fenritor.android.cache.approvalcache.ApprovalCache;
import cn.fenritor.android.commonly.fragment.BaseFragment;
import cn.fenritor.android.commonly.utils.FormatUtils;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

/**
 * 报销单中一个报销项目（交通/住宿/其他）的明细行：类型、行程、金额。先显示 "ITEM" 参数中的明细，
 * refreshView 换成新的明细；点击一行查看该明细，可编辑的行可以删除。
 */
public class TravelAndApprovalReimburseItemFragment extends BaseFragment {
	LinearLayout list_layout;
	List<TravelAndApprovalReimburseDetailBodyinfos> rows;
	/**
	 * Orders already picked for this form. Tag 5 looks up positions in this list, and remove drops
	 * entries whose mxid equals a deleted row's tkno.
	 */
	List<TravelAndApprovalGetReimburseListinfos> listinfos;
	boolean editable = true;
	/** 1添加中，3详情（只读），4编辑明细，5含申请单 */
	int tag;
	/**
	 * Passed through unchanged as the "model" extra; it stays 1 unless setModel is called.
	 */
	int model = 1;
	boolean isShowSp;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		list_layout = new LinearLayout(getActivity());
		list_layout.setOrientation(LinearLayout.VERTICAL);
		// Arguments are read only while rows is still null, so rows handed over by refreshView
		// before the view existed are kept.
		if (rows == null && getArguments() != null)
			rows = (List<TravelAndApprovalReimburseDetailBodyinfos>) getArguments()
					.getSerializable("ITEM");
		showRows();
		return list_layout;
	}

	public void setModel(int model, boolean isShowSp) {
		this.model = model;
		this.isShowSp = isShowSp;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	/** 展开/收起 */
	public void showList(boolean show) {
		if (list_layout != null)
			list_layout.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void refreshView(List<TravelAndApprovalReimburseDetailBodyinfos> rows,
			boolean editable, List<TravelAndApprovalGetReimburseListinfos> listinfos) {
		this.rows = rows;
		this.editable = editable;
		this.listinfos = listinfos;
		showRows();
	}

	private void showRows() {
		// Before onCreateView runs there is no container, so refreshView only stores its data and
		// the rows appear once the view is built.
		if (list_layout == null)
			return;
		list_layout.removeAllViews();
		if (rows == null)
			return;
		for (final TravelAndApprovalReimburseDetailBodyinfos row : rows) {
			LinearLayout item = new LinearLayout(getActivity());
			item.setPadding(16, 12, 16, 12);
			addText(item, typeName(row.getYelx()), 1);
			addText(item, row.getXcxx(), 2);
			addText(item, "¥" + FormatUtils.formatPrice(row.getBxje()), 1);
			// The delete label has its own click listener, so tapping it removes the row instead
			// of opening the detail.
			if (editable) {
				addText(item, "删除", 0).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						remove(row);
					}
				});
			}
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openDetail(row);
				}
			});
			list_layout.addView(item);
		}
	}

	private TextView addText(LinearLayout item, String text, int weight) {
		TextView tv = new TextView(getActivity());
		tv.setText(text == null ? "" : text);
		// Weight 0 gives a wrap-content width. Any other weight gets width 0 and a share of the
		// leftover space, so with weights 1, 2 and 1 the trip text takes half.
		item.addView(tv, new LinearLayout.LayoutParams(weight == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : 0,
				ViewGroup.LayoutParams.WRAP_CONTENT, weight));
		return tv;
	}

	/** 详情只读（tag 3）；含申请单时（tag 5）在已选订单中查看，其余按明细编辑（tag 4） */
	private void openDetail(TravelAndApprovalReimburseDetailBodyinfos row) {
		// Tags 3 and 5 pass through unchanged; every other tag, including 1, opens the detail with
		// tag 4.
		int detailTag = (3 == tag || 5 == tag) ? tag : 4;
		Intent intent = new Intent(getActivity(), TravelAndApprovalGenerateDetailActivity.class);
		intent.putExtra("TAG", detailTag);
		intent.putExtra("model", model);
		intent.putExtra("IS_PEND", isShowSp);
		if (5 == detailTag) {
			// Positions are 1-based and default to 1. If several entries match, the last one wins:
			// matches at indexes 0 and 2 give 3.
			int position = 1;
			for (int i = 0; i < listinfos.size(); i++) {
				if (listinfos.get(i).getMxid() != null
						&& listinfos.get(i).getMxid().equals(row.getTkno()))
					position = i + 1;
			}
			intent.putExtra("LIST", (Serializable) listinfos);
			intent.putExtra("position", position);
		} else {
			// 所有明细按交通、住宿、其他的顺序
			List<TravelAndApprovalReimburseDetailBodyinfos> all = ApprovalCache.getInstance().bodyinfos;
			// Falls back to this fragment's rows when the cache list is null or lacks the row, so
			// a row at index 0 gets position 1.
			if (all == null || !all.contains(row))
				all = rows;
			intent.putExtra("TravelAndApprovalReimburseDetailBodyinfos", (Serializable) all);
			intent.putExtra("position", all.indexOf(row) + 1);
		}
		// Any non-zero resultCode seen after this launch was set after this point, not left over
		// from an earlier screen.
		ApprovalCache.getInstance().resultCode = 0;
		getActivity().startActivityForResult(intent, 100);
	}

	private void remove(TravelAndApprovalReimburseDetailBodyinfos row) {
		rows.remove(row);
		if (ApprovalCache.getInstance().bodyinfos != null)
			ApprovalCache.getInstance().bodyinfos.remove(row);
		if (listinfos != null) {
			for (Iterator<TravelAndApprovalGetReimburseListinfos> it = listinfos.iterator(); it.hasNext();) {
				String mxid = it.next().getMxid();
				if (mxid != null && mxid.equals(row.getTkno()))
					it.remove();
			}
		}
		// Redraws only after all three lists are pruned; iterator removal drops every matching
		// listinfos entry. refreshPrice needs a TravelAndApprovalNewAddReimburseActivity host and
		// a numeric bxje.
		showRows();
		((TravelAndApprovalNewAddReimburseActivity) getActivity()).refreshPrice(Double
				.parseDouble(row.getBxje()));
	}

	private static String typeName(String yelx) {
		if ("01001".equals(yelx))
			return "飞机票";
		if ("06001".equals(yelx))
			return "火车票";
		if ("10001".equals(yelx))
			return "用车";
		if ("03001".equals(yelx))
			return "酒店";
		if ("07001".equals(yelx))
			return "旅游";
		if ("08001".equals(yelx))
			return "门票";
		if ("09001".equals(yelx))
			return "签证";
		if ("05001".equals(yelx))
			return "机场服务";
		if ("99003".equals(yelx) || "99005".equals(yelx))
			return "借支";
		// Any other code, null included, gets this fallback label.
		return "费用补录";
	}
}
