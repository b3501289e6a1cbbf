/*
 * Shows only those reimbursement lines from the "bodyinfoses" extra whose yelx is "99003" or
 * "99005", each with its fyje as the advance amount and its bxje as the offset amount. Nothing is
 * fetched: the adapter is filled once in initWidget. empty_tv appears when no line matches or the
 * extra is missing.
 */
package cn.fenritor.android.approval.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.fenritor.android.approval.entity.TravelAndApprovalReimburseDetailBodyinfos;
import cn.fenritor.android.commonly.activity.BaseActivity;
import cn.fenritor.android.commonly.utils.FormatUtils;
import cn.fenritor.android.libary.customview.topview.TopView;
import cn.fenritor.vip.ui.gdsy.R;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 关联借支：报销明细（"bodyinfoses"）中的借支行，借支金额及冲抵金额
 */
@ContentView(R.layout.travelandapproval_relateborrow_layout)
public class TravelAndApprovalRelateBorrowListActivity extends BaseActivity {
	@ViewInject(R.id.travelandapproval_relateborrow_topview)
	TopView topview;
	@ViewInject(R.id.travelandapproval_relateborrow_listview)
	ListView listview;
	@ViewInject(R.id.travelandapproval_relateborrow_empty_tv)
	TextView empty_tv;

	@Override
	public void initWidget() {
		topview.setTitle("关联借支");
		// The adapter uses simple_list_item_2 with text1 as its text view id. getView lets super
		// inflate or reuse the row, then overwrites both lines.
		ArrayAdapter<TravelAndApprovalReimburseDetailBodyinfos> adapter = new ArrayAdapter<TravelAndApprovalReimburseDetailBodyinfos>(
				this, android.R.layout.simple_list_item_2, android.R.id.text1) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				// A null xcxx is shown as blank rather than "null"; ywdh is printed as is.
				TravelAndApprovalReimburseDetailBodyinfos item = getItem(position);
				((TextView) view.findViewById(android.R.id.text1)).setText(item.getYwdh() + "  "
						+ (item.getXcxx() == null ? "" : item.getXcxx()));
				((TextView) view.findViewById(android.R.id.text2)).setText("借支金额¥"
						+ FormatUtils.formatPrice(item.getFyje()) + "  冲抵金额¥"
						+ FormatUtils.formatPrice(item.getBxje()));
				return view;
			}
		};
		List<TravelAndApprovalReimburseDetailBodyinfos> bodyinfoses = (List<TravelAndApprovalReimburseDetailBodyinfos>) getIntent()
				.getSerializableExtra("bodyinfoses");
		if (bodyinfoses != null) {
			for (TravelAndApprovalReimburseDetailBodyinfos item : bodyinfoses) {
				// equals is called on the constants, so a null yelx is skipped without throwing,
				// like any other value.
				if ("99003".equals(item.getYelx()) || "99005".equals(item.getYelx()))
					adapter.add(item);
			}
		}
		listview.setAdapter(adapter);
		// Set after the adapter, so an empty adapter shows empty_tv in place of the list.
		listview.setEmptyView(empty_tv);
	}
}
