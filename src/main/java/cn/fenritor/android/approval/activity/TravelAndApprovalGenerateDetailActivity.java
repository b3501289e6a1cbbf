/*
 * Pages through reimbursement entries one at a time with previous and next links and a confirm
 * button, while a single detail fragment renders the current entry. TAG picks the source: 3 and 4
 * use the body-info list, and every other value uses the order list, whose unset editJe amounts
 * are first filled from pj. refreshBottom keeps index and number in step with the bottom bar.
 * Every move or confirm first requires the fragment's checkEdit to return true. The static helpers
 * ordersIntent and findChosen let the order-picking screens build the launch intent and reuse
 * entries already on the form.
 */
package cn.fenritor.android.approval.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.fenritor.android.approval.entity.TravelAndApprovalGetReimburseListinfos;
import cn.fenritor.android.approval.entity.TravelAndApprovalReimburseDetailBodyinfos;
import cn.fenritor.android.approval.fragment.TravelApprovalReimbursementDetailFragment;
import cn.fenritor.android.cache.approvalcache.ApprovalCache;
import cn.fenritor.android.commonly.activity.BaseActivity;
import cn.fenritor.android.commonly.utils.SetViewUtils;
import cn.fenritor.android.index.VeApplication;
import cn.fenritor.android.libary.customview.topview.TopView;
import cn.fenritor.vip.ui.gdsy.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 报销明细：逐条查看/编辑选中的订单（TAG 1、2、5、6，"LIST"）或报销明细（TAG 3、4，
 * "TravelAndApprovalReimburseDetailBodyinfos"），确定后经 ApprovalCache 交回报销单界面。
 */
@ContentView(R.layout.travelandapproval_generatedetail_layout)
public class TravelAndApprovalGenerateDetailActivity extends BaseActivity implements
		View.OnClickListener {
	@ViewInject(R.id.travelandapproval_generatedetail_topview)
	TopView topview;
	@ViewInject(R.id.travelandapproval_generatedetail_previous_tv)
	TextView previous_tv;
	@ViewInject(R.id.travelandapproval_generatedetail_count_tv)
	TextView count_tv;
	@ViewInject(R.id.travelandapproval_generatedetail_next_tv)
	TextView next_tv;
	@ViewInject(R.id.travelandapproval_generatedetail_confirm_btn)
	Button confirm_btn;

	/** 明细条数 */
	public int number;
	/** 当前条数，从1开始 */
	int index = 1;
	int tag;
	List<TravelAndApprovalGetReimburseListinfos> list;
	List<TravelAndApprovalReimburseDetailBodyinfos> bodyinfos;
	/**
	 * Created once with the activity and given its arguments once in initWidget. show() only
	 * refreshes this same instance.
	 */
	TravelApprovalReimbursementDetailFragment fragment = new TravelApprovalReimbursementDetailFragment();

	@Override
	public void initWidget() {
		topview.setTitle("报销明细");
		tag = getIntent().getIntExtra("TAG", 1);
		list = (List<TravelAndApprovalGetReimburseListinfos>) getIntent()
				.getSerializableExtra("LIST");
		bodyinfos = (List<TravelAndApprovalReimburseDetailBodyinfos>) getIntent()
				.getSerializableExtra("TravelAndApprovalReimburseDetailBodyinfos");
		// For TAG 3 and 4 the starting position comes from the "position" extra (default 1). In
		// the order case only TAG 5 reads it; other tags start at 1.
		if (3 == tag || 4 == tag) {
			number = bodyinfos.size();
			index = getIntent().getIntExtra("position", 1);
		} else {
			number = list.size();
			if (5 == tag)
				index = getIntent().getIntExtra("position", 1);
			// 报销金额默认为票据金额
			for (TravelAndApprovalGetReimburseListinfos item : list) {
				// Only unset amounts are defaulted, so an editJe already on a reused entry is
				// kept.
				if (item.getEditJe() == null)
					item.setEditJe(item.getPj());
			}
		}
		Bundle bundle = new Bundle();
		bundle.putInt("TAG", tag);
		bundle.putInt("model", getIntent().getIntExtra("model", 1));
		bundle.putBoolean("IS_PEND", getIntent().getBooleanExtra("IS_PEND", false));
		// Only the order list goes into the bundle. For TAG 3 and 4 the fragment is moved between
		// entries through refreshDetailData instead.
		bundle.putSerializable("LIST", (Serializable) list);
		fragment.setArguments(bundle);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.travelandapproval_generatedetail_content_layout, fragment)
				.commit();
		// TAG 3 hides the confirm button, so in that mode the entries can only be paged.
		SetViewUtils.setVisible(confirm_btn, 3 != tag);
		previous_tv.setOnClickListener(this);
		next_tv.setOnClickListener(this);
		confirm_btn.setOnClickListener(this);
		refreshBottom(index, number);
	}

	/**
	 * 逐条填写 checked 中的订单（TAG 1）；报销单上已有（seletlist）而不在 shown 中的明细作为 "KEEP" 保留，
	 * 确定后关闭 from。
	 */
	public static Intent ordersIntent(Activity from, List<TravelAndApprovalGetReimburseListinfos> checked,
			List<TravelAndApprovalGetReimburseListinfos> seletlist, List<TravelAndApprovalGetReimburseListinfos> shown) {
		// Collects entries already on the form that the picking screen did not show, so confirm
		// can put them back. contains uses the item's equals. Entries reused through findChosen
		// are the same objects that sit in shown, so they are not kept twice.
		ArrayList<TravelAndApprovalGetReimburseListinfos> keep = new ArrayList<TravelAndApprovalGetReimburseListinfos>();
		if (seletlist != null) {
			for (TravelAndApprovalGetReimburseListinfos item : seletlist) {
				if (!shown.contains(item))
					keep.add(item);
			}
		}
		// FROM stores the caller's simple class name, which confirm later passes to
		// VeApplication.removeActivityByName.
		return new Intent(from, TravelAndApprovalGenerateDetailActivity.class).putExtra("TAG", 1)
				.putExtra("LIST", new ArrayList<TravelAndApprovalGetReimburseListinfos>(checked)).putExtra("KEEP", keep)
				.putExtra("FROM", from.getClass().getSimpleName());
	}

	/** 报销单上已有（seletlist）的同一订单（mxid），没有则为 null */
	public static TravelAndApprovalGetReimburseListinfos findChosen(List<TravelAndApprovalGetReimburseListinfos> seletlist, String mxid) {
		// Matches by mxid with equals and returns the first hit. A null list or a null mxid gives
		// null.
		if (seletlist != null && mxid != null) {
			for (TravelAndApprovalGetReimburseListinfos item : seletlist) {
				if (mxid.equals(item.getMxid()))
					return item;
			}
		}
		return null;
	}

	/** 底部显示 "index/number"，首条没有上一条，末条没有下一条 */
	public void refreshBottom(int index, int number) {
		this.index = index;
		this.number = number;
		count_tv.setText(index + "/" + number);
		// With one entry both links are disabled. At index 2 of 3 both are enabled.
		previous_tv.setEnabled(index > 1);
		next_tv.setEnabled(index < number);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.travelandapproval_generatedetail_previous_tv:
				// The bounds are checked again here, and checkEdit must return true before the
				// position changes. Otherwise the current entry stays.
				if (index > 1 && fragment.checkEdit())
					show(index - 1);
				break;
			case R.id.travelandapproval_generatedetail_next_tv:
				if (index < number && fragment.checkEdit())
					show(index + 1);
				break;
			case R.id.travelandapproval_generatedetail_confirm_btn:
				if (fragment.checkEdit())
					confirm();
				break;
			default:
				break;
		}
	}

	private void show(int position) {
		if (3 == tag || 4 == tag) {
			fragment.refreshDetailData(position);
		} else {
			fragment.refreshView(position);
		}
		refreshBottom(position, number);
	}

	/**
	 * 明细（TAG 4）作为 "bodyinfos" 交回；选中的订单连同报销单上已有的其他明细（"KEEP"）放入
	 * getAllSeletlist，选择界面（"FROM"）一并关闭。
	 */
	private void confirm() {
		ApprovalCache cache = ApprovalCache.getInstance();
		// TAG 4 returns the body list through setResult with code 200. Every other tag writes into
		// ApprovalCache instead and sets no result intent.
		if (4 == tag) {
			Intent intent = new Intent();
			intent.putExtra("bodyinfos", (Serializable) bodyinfos);
			setResult(200, intent);
		} else {
			// KEEP items come first, then the entries just paged through. The cache list is
			// cleared and refilled rather than replaced, so any holder of that list object sees
			// the new contents.
			List<TravelAndApprovalGetReimburseListinfos> all = new ArrayList<TravelAndApprovalGetReimburseListinfos>();
			List<TravelAndApprovalGetReimburseListinfos> keep = (List<TravelAndApprovalGetReimburseListinfos>) getIntent()
					.getSerializableExtra("KEEP");
			if (keep != null)
				all.addAll(keep);
			all.addAll(list);
			cache.getAllSeletlist().clear();
			cache.getAllSeletlist().addAll(all);
			// cache.sqdjh is overwritten only when the intent carries sqdjh; otherwise its earlier
			// value stays.
			if (getIntent().hasExtra("sqdjh"))
				cache.sqdjh = (List) getIntent().getSerializableExtra("sqdjh");
			// Closes the picking screen by its recorded class name, so finishing here does not
			// return to it.
			if (getIntent().getStringExtra("FROM") != null)
				VeApplication.removeActivityByName(getIntent().getStringExtra("FROM"));
		}
		// resultCode 200 is set in both branches, just before finish.
		cache.resultCode = 200;
		finish();
	}
}
