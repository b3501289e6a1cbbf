/*
 * Screen for choosing a travel application. initWidget sends an empty BaseRequest, renders each
 * returned item as a text row, and keeps the items in list. onItemClick returns the item at the
 * clicked position under "currenttravelinfo" with RESULT_OK.
 */
package cn.fenritor.android.commonly.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.fenritor.android.commonly.entity.b2gentity.TravelListInfo;
import cn.fenritor.android.commonly.request.BaseRequest;
import cn.fenritor.android.commonly.response.TravelListResponse;
import cn.fenritor.android.commonly.utils.FormatUtils;
import cn.fenritor.android.commonly.utils.PraseUtils;
import cn.fenritor.android.commonly.utils.ToastUtils;
import cn.fenritor.android.libary.customview.dialog.ProgressDialog;
import cn.fenritor.android.libary.customview.topview.TopView;
import cn.fenritor.android.libary.httputils.RequestForJson;
import cn.fenritor.vip.ui.gdsy.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.xutils.ex.HttpException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 选择关联的差旅申请单，选中后以 currenttravelinfo 返回
 */
@ContentView(R.layout.enterprise_examine_numbers_layout)
public class EnterpriseExamineNumbersActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	@ViewInject(R.id.enterprise_examine_numbers_topview)
	TopView topView;
	@ViewInject(R.id.enterprise_examine_numbers_listview)
	ListView listView;
	/**
	 * Replaced by the server list on success; it stays empty if the server sends none, so no rows
	 * appear.
	 */
	List<TravelListInfo> list = new ArrayList<TravelListInfo>();

	@Override
	public void initWidget() {
		topView.setTitle("选择申请单");
		listView.setOnItemClickListener(this);
		new ProgressDialog(this, true, true).startNetWork(new RequestForJson(apptraveltype).getTravelApplyList(new BaseRequest().toXML()),
				new ProgressDialog.HpptRequestCallBackImpl() {
					@Override
					public String onSuccess(String json) {
						TravelListResponse response = PraseUtils.parseJson(json, TravelListResponse.class);
						// A failed response keeps the list empty and sets no adapter.
						if (!response.isSuccess()) {
							ToastUtils.Toast_default(response.getRtp() == null ? "获取申请单失败" : response.getRtp());
							return null;
						}
						if (response.getSqdjh() != null) {
							list = response.getSqdjh();
						}
						List<String> rows = new ArrayList<String>();
						for (TravelListInfo item : list) {
							// Row layout: the number, a newline, the reason ("" when null), then
							// the budget suffix only when fyys is not blank. With fyys "1200", the
							// row ends in "  费用预算：" + formatPrice("1200") + "元".
							rows.add(item.getSqdh() + "\n" + StringUtils.defaultString(item.getCcsy())
									+ (StringUtils.isNotBlank(item.getFyys()) ? "  费用预算：" + FormatUtils.formatPrice(item.getFyys()) + "元" : ""));
						}
						// Rows are built from list in order, so the clicked position indexes list
						// directly in onItemClick.
						listView.setAdapter(new ArrayAdapter<String>(EnterpriseExamineNumbersActivity.this, android.R.layout.simple_list_item_1, rows));
						return null;
					}

					@Override
					public void onFailure(HttpException error, String msg, ProgressDialog dialog) {
						ToastUtils.Toast_default("网络异常，请重试！");
					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// TravelListInfo is Serializable, which lets it travel as an Intent extra.
		setResult(RESULT_OK, new Intent().putExtra("currenttravelinfo", list.get(position)));
		finish();
	}
}
