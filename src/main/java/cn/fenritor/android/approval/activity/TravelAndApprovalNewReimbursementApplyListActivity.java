/*
 * Shows each travel application as a title line followed by one checkbox per order, added by hand
 * to content_layout rather than through an adapter. checked is the single selection set. Entries
 * restored from "seletlist2" start in it, and the checkbox listeners add and remove orders. goNext
 * builds the list of applications that have a checked order, plus the list of all shown orders.
 * The application list is attached as "sqdjh" to the ordersIntent launch, and confirm copies it
 * into the cache.
 */
package cn.fenritor.android.approval.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fenritor.android.approval.entity.TravelAndApprovalDetailOrderinfos;
import cn.fenritor.android.approval.entity.TravelAndApprovalGetReimburseListinfos;
import cn.fenritor.android.approval.response.TravelAndApprovalApplyListResponse;
import cn.fenritor.android.commonly.activity.BaseActivity;
import cn.fenritor.android.commonly.request.BaseRequest;
import cn.fenritor.android.commonly.utils.FormatUtils;
import cn.fenritor.android.commonly.utils.PraseUtils;
import cn.fenritor.android.commonly.utils.ToastUtils;
import cn.fenritor.android.libary.customview.dialog.ProgressDialog;
import cn.fenritor.android.libary.customview.topview.TopView;
import cn.fenritor.android.libary.httputils.RequestForJson;
import cn.fenritor.vip.ui.gdsy.R;

import java.util.ArrayList;
import java.util.List;

import org.xutils.ex.HttpException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 关联申请单：差旅申请单及其订单，勾选订单后逐条生成报销明细；有勾选订单的申请单即关联的申请单
 */
@ContentView(R.layout.travelandapproval_applylist_layout)
public class TravelAndApprovalNewReimbursementApplyListActivity extends BaseActivity {
	@ViewInject(R.id.travelandapproval_applylist_topview)
	TopView topview;
	@ViewInject(R.id.travelandapproval_applylist_content_layout)
	LinearLayout content_layout;
	@ViewInject(R.id.travelandapproval_applylist_next_btn)
	Button next_btn;

	/**
	 * Filled once from the server. showApplys and goNext both walk it, and showApplys swaps
	 * restored entries into each application's ddjh in place.
	 */
	List<TravelAndApprovalDetailOrderinfos> applys = new ArrayList<TravelAndApprovalDetailOrderinfos>();
	/** 报销单上已选的明细 */
	List<TravelAndApprovalGetReimburseListinfos> seletlist;
	/**
	 * Holds order objects, compared by contains and remove. Because restored entries replace the
	 * fetched ones in ddjh, the same object is found both here and in ddjh.
	 */
	List<TravelAndApprovalGetReimburseListinfos> checked = new ArrayList<TravelAndApprovalGetReimburseListinfos>();

	@Override
	public void initWidget() {
		topview.setTitle("关联申请单");
		seletlist = (List<TravelAndApprovalGetReimburseListinfos>) getIntent()
				.getSerializableExtra("seletlist2");
		next_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goNext();
			}
		});
		new ProgressDialog(this, true, true).startNetWork(new RequestForJson(apptraveltype)
				.getTravelApplyList(new BaseRequest().toXML()), new ProgressDialog.HpptRequestCallBackImpl() {
			@Override
			public String onSuccess(String json) {
				TravelAndApprovalApplyListResponse response = PraseUtils.parseJson(json,
						TravelAndApprovalApplyListResponse.class);
				if (response.isSuccess()) {
					if (response.getSqdjh() != null)
						applys.addAll(response.getSqdjh());
					showApplys();
				} else {
					ToastUtils.Toast_default(response.getRtp() == null ? "获取申请单失败"
							: response.getRtp());
				}
				return null;
			}

			@Override
			public void onFailure(HttpException error, String msg, ProgressDialog dialog) {
				ToastUtils.Toast_default("网络异常，请重试！");
			}
		});
	}

	private void showApplys() {
		for (TravelAndApprovalDetailOrderinfos apply : applys) {
			TextView title_tv = new TextView(this);
			// Padding is in pixels: 16 above and 8 below each title.
			title_tv.setPadding(0, 16, 0, 8);
			title_tv.setText(apply.getSqdh() + "  " + apply.getCcsy() + "  预算¥"
					+ FormatUtils.formatPrice(apply.getFyys()));
			content_layout.addView(title_tv);
			if (apply.getDdjh() == null)
				continue;
			for (int i = 0; i < apply.getDdjh().size(); i++) {
				// 已在报销单上的订单沿用原明细（金额、备注、凭证），并勾选
				TravelAndApprovalGetReimburseListinfos item = TravelAndApprovalGenerateDetailActivity.findChosen(seletlist, apply.getDdjh().get(i).getMxid());
				if (item != null) {
					// Replacing the element keeps ddjh and checked pointing at one object.
					// goNext's contains check and the shown list both depend on this.
					apply.getDdjh().set(i, item);
					checked.add(item);
				} else {
					item = apply.getDdjh().get(i);
				}
				final TravelAndApprovalGetReimburseListinfos order = item;
				CheckBox check = new CheckBox(this);
				// An order whose bxzt is "已报销" gets that word appended to its label and a disabled
				// checkbox.
				check.setText(order.getXcxx() + "  ¥" + FormatUtils.formatPrice(order.getPj())
						+ ("已报销".equals(order.getBxzt()) ? "  已报销" : ""));
				// The initial state is set before the listener is attached, so restoring a checked
				// entry does not fire onCheckedChanged and add it to checked a second time.
				check.setChecked(checked.contains(order));
				check.setEnabled(!"已报销".equals(order.getBxzt()));
				check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// Writes the check flag onto the order itself as well as updating checked.
						order.setCheck(isChecked);
						if (isChecked) {
							checked.add(order);
						} else {
							checked.remove(order);
						}
					}
				});
				content_layout.addView(check);
			}
		}
	}

	private void goNext() {
		if (checked.isEmpty()) {
			ToastUtils.Toast_default("请选择要报销的订单");
			return;
		}
		ArrayList<TravelAndApprovalDetailOrderinfos> sqdjh = new ArrayList<TravelAndApprovalDetailOrderinfos>();
		ArrayList<TravelAndApprovalGetReimburseListinfos> shown = new ArrayList<TravelAndApprovalGetReimburseListinfos>();
		for (TravelAndApprovalDetailOrderinfos apply : applys) {
			if (apply.getDdjh() == null)
				continue;
			// shown receives every order of each application that has orders, checked or not.
			// ordersIntent then keeps as KEEP only the seletlist entries not listed here.
			shown.addAll(apply.getDdjh());
			for (TravelAndApprovalGetReimburseListinfos order : apply.getDdjh()) {
				// The break adds each application at most once, even when several of its orders
				// are checked.
				if (checked.contains(order)) {
					sqdjh.add(apply);
					break;
				}
			}
		}
		// checked is passed as is; ordersIntent copies it for the extra.
		startActivity(TravelAndApprovalGenerateDetailActivity.ordersIntent(this, checked, seletlist, shown).putExtra("sqdjh", sqdjh));
	}
}
