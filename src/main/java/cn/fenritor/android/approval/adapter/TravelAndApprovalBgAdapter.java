/*
 * Lists the change records of a travel application with their number, status and time, and starts
 * TravelAndApprovalBgActivity with the record's bgid when a row is tapped. The adapter keeps the
 * list passed in by the caller and changes it in place through refreshAdapter, which can either
 * replace the rows or append a further page.
 */
package cn.fenritor.android.approval.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.fenritor.android.approval.activity.TravelAndApprovalBgActivity;
import cn.fenritor.android.approval.entity.TravelChangeRecord;
import cn.fenritor.android.commonly.utils.CommonViewHolder;
import cn.fenritor.android.commonly.utils.SetViewUtils;
import cn.fenritor.vip.ui.gdsy.R;

import java.util.List;

/**
 * Change records of an application (number, status, time); a row opens the record's detail.
 */
public class TravelAndApprovalBgAdapter extends BaseAdapter {
	Context context;
	/**
	 * The caller shares this list object. refreshAdapter clears it and adds to it in place, so the
	 * caller's reference sees the same rows.
	 */
	List<TravelChangeRecord> list;

	public TravelAndApprovalBgAdapter(Context context, List<TravelChangeRecord> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * @param isAdd true appends the page, false replaces the rows
	 */
	public void refreshAdapter(List<TravelChangeRecord> data, boolean isAdd) {
		// Replace mode clears the rows first. Append mode keeps them, so appending the same page
		// twice shows those rows twice. A null data list makes addAll throw.
		if (!isAdd) {
			list.clear();
		}
		list.addAll(data);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public TravelChangeRecord getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// getCVH takes the recycled convertView and the item layout. The holder's convertView
		// field is both where the listener goes and what getView returns.
		CommonViewHolder viewHolder = CommonViewHolder.getCVH(convertView, context, R.layout.travelandapproval_bg_item);
		final TravelChangeRecord item = getItem(position);
		SetViewUtils.setView((TextView) viewHolder.getView(R.id.travelandapproval_bg_item_number_tv), item.getBgdh());
		SetViewUtils.setView((TextView) viewHolder.getView(R.id.travelandapproval_bg_item_status_tv), item.getSpztmc());
		SetViewUtils.setView((TextView) viewHolder.getView(R.id.travelandapproval_bg_item_time_tv), item.getBgsj());
		// The listener is set again on every bind, so a recycled row opens the record now at its
		// position. item is final so that the anonymous listener can capture it.
		viewHolder.convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, TravelAndApprovalBgActivity.class);
				intent.putExtra("bgid", item.getBgid());
				context.startActivity(intent);
			}
		});
		return viewHolder.convertView;
	}
}
