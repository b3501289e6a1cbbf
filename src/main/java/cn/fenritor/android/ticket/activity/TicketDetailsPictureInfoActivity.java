/*
 * Shows a title from the TOP_VALUE extra and a vertical list of full-width images from the
 * serialized SceneryDetailsPictures extra. Addresses starting with http go to x.image().bind. Any
 * other non-null address is decoded as a local file, downsampled toward the screen width. A null
 * address leaves the row empty.
 */
package cn.fenritor.android.ticket.activity;

import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import cn.fenritor.android.commonly.activity.BaseActivity;
import cn.fenritor.android.libary.customview.topview.TopView;
import cn.fenritor.android.ticket.entity.SceneryDetailsPicture;
import cn.fenritor.vip.ui.gdsy.R;

/**
 * 图片查看：标题 TOP_VALUE，依次显示 SceneryDetailsPictures 的图片(网址用 xUtils 加载，其余按本地文件读取)
 */
@ContentView(R.layout.ticket_details_picture_info_activity)
public class TicketDetailsPictureInfoActivity extends BaseActivity {
	@ViewInject(R.id.ticket_details_picture_topview)
	TopView topView;
	@ViewInject(R.id.ticket_details_picture_listview)
	ListView listView;
	private List<SceneryDetailsPicture> pictures;

	@Override
	@SuppressWarnings("unchecked")
	public void initWidget() {
		topView.setTitle(getIntent().getStringExtra("TOP_VALUE"));
		pictures = (List<SceneryDetailsPicture>) getIntent().getSerializableExtra("SceneryDetailsPictures");
		// A missing extra becomes an empty list, so the adapter reports zero rows instead of
		// failing.
		if (pictures == null) {
			pictures = new ArrayList<SceneryDetailsPicture>();
		}
		listView.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return pictures.size();
			}

			@Override
			public SceneryDetailsPicture getItem(int position) {
				return pictures.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView img = convertView instanceof ImageView ? (ImageView) convertView
						: new ImageView(TicketDetailsPictureInfoActivity.this);
				img.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
						AbsListView.LayoutParams.WRAP_CONTENT));
				img.setAdjustViewBounds(true);
				// Cleared first because a recycled ImageView would otherwise keep the previous
				// row's picture until the new one is set.
				img.setImageDrawable(null);
				String url = getItem(position).getTpdz();
				if (url != null && url.startsWith("http")) {
					x.image().bind(img, url);
				} else if (url != null) {
					// 按屏幕宽度缩小读取
					BitmapFactory.Options options = new BitmapFactory.Options();
					// The first pass only fills outWidth and outHeight; it returns no bitmap and
					// allocates no pixels.
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(url, options);
					// Integer ratio of image width to screen width, at least 1. For example, a
					// 4000 px wide image on a 1080 px screen gives 3, which decodes about 1333 px
					// wide.
					options.inSampleSize = Math.max(1, options.outWidth / getResources().getDisplayMetrics().widthPixels);
					options.inJustDecodeBounds = false;
					img.setImageBitmap(BitmapFactory.decodeFile(url, options));
				}
				return img;
			}
		});
	}
}
