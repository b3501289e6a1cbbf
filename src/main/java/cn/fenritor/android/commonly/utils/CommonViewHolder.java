/*
 * Lets list adapters reuse row views. getCVH either inflates a fresh row, whose constructor stores
 * the holder in the view's tag, or returns the holder already stored there. getView caches
 * findViewById results per id.
 */
package cn.fenritor.android.commonly.utils;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;

/**
 * 列表通用 ViewHolder：保存在 convertView 的 tag 里，子控件按 id 缓存
 */
public class CommonViewHolder {
	public View convertView;
	private SparseArray<View> views = new SparseArray<View>();

	private CommonViewHolder(View convertView) {
		this.convertView = convertView;
		convertView.setTag(this);
	}

	public static CommonViewHolder getCVH(View convertView, Context context, int layoutId) {
		// layoutId is read only when inflating; a recycled view is returned with its existing
		// layout.
		if (convertView == null || !(convertView.getTag() instanceof CommonViewHolder)) {
			return new CommonViewHolder(LayoutInflater.from(context).inflate(layoutId, null));
		}
		return (CommonViewHolder) convertView.getTag();
	}

	public View getView(int id) {
		View view = views.get(id);
		if (view == null) {
			view = convertView.findViewById(id);
			views.put(id, view);
		}
		return view;
	}
}
