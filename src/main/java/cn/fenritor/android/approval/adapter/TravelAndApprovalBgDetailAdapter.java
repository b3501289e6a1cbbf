/*
 * Shows the changed items of one change record, one row per item with its name, the value before
 * and the value after. Unlike the record list adapter it handles no clicks, and refreshAdapter
 * swaps in the new list reference instead of copying into the old list.
 */
package cn.fenritor.android.approval.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.fenritor.android.approval.entity.TravelChangeItem;
import cn.fenritor.android.commonly.utils.CommonViewHolder;
import cn.fenritor.android.commonly.utils.SetViewUtils;
import cn.fenritor.vip.ui.gdsy.R;

import java.util.List;

/**
 * Changed items of one change record: item, value before, value after.
 */
public class TravelAndApprovalBgDetailAdapter extends BaseAdapter {
	Context context;
	List<TravelChangeItem> list;

	public TravelAndApprovalBgDetailAdapter(Context context, List<TravelChangeItem> list) {
		this.context = context;
		this.list = list;
	}

	public void refreshAdapter(List<TravelChangeItem> data) {
		// From here on the adapter reads only the new list, and the old list is dropped. Passing
		// null makes the next getCount throw.
		list = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public TravelChangeItem getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows carry no listener. All three text views come from the bgdetail item layout.
		CommonViewHolder viewHolder = CommonViewHolder.getCVH(convertView, context, R.layout.travelandapproval_bgdetail_item);
		TravelChangeItem item = getItem(position);
		SetViewUtils.setView((TextView) viewHolder.getView(R.id.travelandapproval_bgdetail_item_name_tv), item.getBgsx());
		SetViewUtils.setView((TextView) viewHolder.getView(R.id.travelandapproval_bgdetail_item_before_tv), item.getBgq());
		SetViewUtils.setView((TextView) viewHolder.getView(R.id.travelandapproval_bgdetail_item_after_tv), item.getBgh());
		return viewHolder.convertView;
	}
}
