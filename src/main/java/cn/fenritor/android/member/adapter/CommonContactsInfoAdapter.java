/*
 * Lists ClksjdxBen entries and shows getXm and getSjhm in each row. When canDelete is set, the
 * row's delete view opens a confirmation dialog, and confirming calls deleteRequestForjson on the
 * fragment of the hosting CommonContactsInfoActivity. When canEdit is set, tapping a row opens
 * RegularPassengerEditActivity with request code 17, and that activity answers by refreshing the
 * list. Both paths cast context, so the adapter has to be built with that activity as its context.
 */
package cn.fenritor.android.member.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.fenritor.android.commonly.activity.RegularPassengerEditActivity;
import cn.fenritor.android.commonly.entity.ClksjdxBen;
import cn.fenritor.android.commonly.entity.commonentity.Contact;
import cn.fenritor.android.commonly.utils.SetViewUtils;
import cn.fenritor.android.libary.customview.dialog.CustomDialog;
import cn.fenritor.android.member.activity.CommonContactsInfoActivity;
import cn.fenritor.vip.ui.gdsy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 常用联系人列表:姓名、手机号;可编辑时点击行进入编辑,可删除时显示删除
 */
public class CommonContactsInfoAdapter extends BaseAdapter {
	private final Context context;
	private final boolean canEdit;
	private final boolean canDelete;
	private final List<ClksjdxBen> list = new ArrayList<ClksjdxBen>();

	public CommonContactsInfoAdapter(Context context, boolean canEdit, boolean canDelete) {
		this.context = context;
		this.canEdit = canEdit;
		this.canDelete = canDelete;
	}

	/**
	 * isAdd true appends items after the current ones; false clears first, so
	 * refreshAdapter(items, false) shows exactly items.
	 */
	public void refreshAdapter(List<ClksjdxBen> items, boolean isAdd) {
		if (!isAdd) {
			list.clear();
		}
		list.addAll(items);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ClksjdxBen getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled; the delete listener is set again on every call, so a reused row
		// always acts on its current item.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.common_contacts_info_item, parent, false);
		}
		final ClksjdxBen item = list.get(position);
		SetViewUtils.setView((TextView) convertView.findViewById(R.id.common_contacts_item_name), item.getXm());
		SetViewUtils.setView((TextView) convertView.findViewById(R.id.common_contacts_item_phone), item.getSjhm());
		View delete = convertView.findViewById(R.id.common_contacts_item_delete);
		SetViewUtils.setVisible(delete, canDelete);
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmDelete(item);
			}
		});
		// canEdit is fixed for the adapter, so a recycled row never keeps an edit listener from a
		// different setting.
		if (canEdit) {
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only clkid, xm, sjhm and lx are copied into the Contact sent under
					// "Contact", together with TYPE 1.
					Contact contact = new Contact();
					contact.setClkid(item.getClkid());
					contact.setXm(item.getXm());
					contact.setSjhm(item.getSjhm());
					contact.setLx(item.getLx());
					Intent intent = new Intent(context, RegularPassengerEditActivity.class);
					intent.putExtra("TYPE", 1);
					intent.putExtra("Contact", contact);
					((Activity) context).startActivityForResult(intent, 17);
				}
			});
		}
		return convertView;
	}

	private void confirmDelete(final ClksjdxBen item) {
		final CustomDialog dialog = new CustomDialog(context);
		dialog.setTitle("提示");
		dialog.setMessage("确定删除" + item.getXm() + "?");
		// The left button confirms: it closes the dialog first, then hands the item to the
		// fragment for the delete request.
		dialog.setLeftButton("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				((CommonContactsInfoActivity) context).getFragment().deleteRequestForjson(item);
			}
		});
		dialog.setRightButton("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.showDialog();
	}
}
