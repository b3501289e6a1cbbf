/*
 * Shows a grid of image files found under the public Pictures and DCIM directories, newest first,
 * with an optional camera tile in the first cell. Tapping an image toggles it in the selected
 * list, capped at maxCount, and the TopView right text shows the count. The Dobutton callback
 * returns that list with RESULT_OK. A camera shot is written to a new file in Pictures, placed at
 * the head of the list and selected. The adapter reads photos, selected and showCamera directly,
 * so any change to them needs notifyDataSetChanged.
 */
package cn.fenritor.android.libary.photo;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import cn.fenritor.android.commonly.activity.BaseActivity;
import cn.fenritor.android.commonly.utils.ScreenUtils;
import cn.fenritor.android.commonly.utils.ToastUtils;
import cn.fenritor.android.libary.customview.topview.TopView;
import cn.fenritor.vip.ui.gdsy.R;

/**
 * 选择图片：列出 Pictures 和 DCIM 目录下的图片(第一格拍照)，点图片选中/取消，最多 MAX_COUNT 张，
 * 点"完成"以 RESULT_OK 返回所选路径 SELECTED_PHOTOS
 */
@ContentView(R.layout.photo_picker_activity)
public class PhotoPickerActivity extends BaseActivity {
	private static final int REQUEST_CAMERA = 1;
	@ViewInject(R.id.photo_picker_topview)
	TopView topView;
	@ViewInject(R.id.photo_picker_grid)
	GridView gridView;
	private int maxCount;
	private int columns;
	private boolean showCamera;
	private boolean showGif;
	private ArrayList<String> selected;
	/**
	 * Absolute paths in display order, without the camera tile. It is filled in initWidget and
	 * later grows only by camera shots added at index 0.
	 */
	private List<String> photos = new ArrayList<String>();
	private PhotoAdapter adapter = new PhotoAdapter();
	private File cameraFile;

	@Override
	public void initWidget() {
		Intent intent = getIntent();
		// Defaults for values the builder did not set: up to 9 photos, 3 columns, camera shown,
		// GIFs hidden.
		maxCount = intent.getIntExtra(PhotoPicker.EXTRA_MAX_COUNT, 9);
		columns = intent.getIntExtra(PhotoPicker.EXTRA_GRID_COLUMN, 3);
		showCamera = intent.getBooleanExtra(PhotoPicker.EXTRA_SHOW_CAMERA, true);
		showGif = intent.getBooleanExtra(PhotoPicker.EXTRA_SHOW_GIF, false);
		// Paths passed in through setSelected stay selected even if the scan does not find them.
		// They count toward maxCount but have no tile.
		selected = intent.getStringArrayListExtra(PhotoPicker.EXTRA_ORIGINAL_PHOTOS);
		if (selected == null) {
			selected = new ArrayList<String>();
		}
		topView.setTitle("选择图片");
		topView.setDobutton(new TopView.Dobutton() {
			@Override
			public void execute() {
				Intent data = new Intent();
				data.putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, selected);
				setResult(RESULT_OK, data);
				finish();
			}
		});
		refreshDone();
		findImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
		findImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
		// Sorts newest first by modification time. The sign of the long difference is mapped to 1,
		// -1 or 0 instead of being cast, because casting a large long difference to int can flip
		// its sign.
		Collections.sort(photos, new Comparator<String>() {
			@Override
			public int compare(String a, String b) {
				long diff = new File(b).lastModified() - new File(a).lastModified();
				return diff > 0 ? 1 : diff < 0 ? -1 : 0;
			}
		});
		gridView.setNumColumns(columns);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// With the camera shown, position 0 is the camera tile, and every other position
				// is one ahead of its index in photos.
				if (showCamera && position == 0) {
					openCamera();
				} else {
					toggle(adapter.getItem(position));
				}
			}
		});
	}

	/**
	 * Walks dir depth first. listFiles() gives null for a missing or unreadable directory, and
	 * that simply ends the branch.
	 */
	private void findImages(File dir) {
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				findImages(file);
			} else if (isImage(file.getName().toLowerCase(Locale.ENGLISH))) {
				photos.add(file.getAbsolutePath());
			}
		}
	}

	private boolean isImage(String name) {
		return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png") || name.endsWith(".bmp")
				|| name.endsWith(".webp") || (showGif && name.endsWith(".gif"));
	}

	/**
	 * Removes a path that is already selected, or adds a new one only while fewer than maxCount
	 * are selected. At the cap it shows a toast and returns before refreshing, so nothing changes.
	 * With maxCount 3 and three photos chosen, a fourth tap is refused until one is deselected.
	 */
	private void toggle(String path) {
		if (selected.contains(path)) {
			selected.remove(path);
		} else if (selected.size() >= maxCount) {
			ToastUtils.Toast_default("最多只能选择" + maxCount + "张图片");
			return;
		} else {
			selected.add(path);
		}
		refreshDone();
		adapter.notifyDataSetChanged();
	}

	private void refreshDone() {
		topView.setRighttext("完成(" + selected.size() + "/" + maxCount + ")");
	}

	private void openCamera() {
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		dir.mkdirs();
		// The file is kept in cameraFile so onActivityResult can find the shot; the capture app
		// writes to the file URI given as EXTRA_OUTPUT.
		cameraFile = new File(dir, "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date())
				+ ".jpg");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
		try {
			startActivityForResult(intent, REQUEST_CAMERA);
		} catch (ActivityNotFoundException e) {
			ToastUtils.Toast_default("没有可用的相机");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Requires RESULT_OK and a file that now exists, so a cancelled capture leaves the grid as
		// it was.
		if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && cameraFile != null && cameraFile.exists()) {
			String path = cameraFile.getAbsolutePath();
			photos.add(0, path);
			// toggle() still applies maxCount, so at the cap the new shot is listed but stays
			// unselected.
			toggle(path);
			adapter.notifyDataSetChanged();
		}
	}

	private class PhotoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return photos.size() + (showCamera ? 1 : 0);
		}

		@Override
		public String getItem(int position) {
			// Returns null for the camera cell; getView uses that null to draw the 拍照 tile instead
			// of an image.
			return showCamera ? (position == 0 ? null : photos.get(position - 1)) : photos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Square tiles with a side of screen width divided by columns, e.g. 1080 px over 3
			// columns gives 360 px.
			int size = getResources().getDisplayMetrics().widthPixels / columns;
			FrameLayout tile = new FrameLayout(PhotoPickerActivity.this);
			tile.setLayoutParams(new AbsListView.LayoutParams(size, size));
			String path = getItem(position);
			if (path == null) {
				TextView camera = new TextView(PhotoPickerActivity.this);
				camera.setText("拍照");
				camera.setGravity(Gravity.CENTER);
				camera.setTextColor(Color.WHITE);
				camera.setBackgroundColor(Color.parseColor("#555555"));
				tile.addView(camera, new FrameLayout.LayoutParams(size, size));
				return tile;
			}
			ImageView img = new ImageView(PhotoPickerActivity.this);
			img.setScaleType(ImageView.ScaleType.CENTER_CROP);
			img.setBackgroundColor(Color.parseColor("#DDDDDD"));
			x.image().bind(img, path);
			tile.addView(img, new FrameLayout.LayoutParams(size, size));
			// The badge shows membership in selected at draw time, which is why toggle() calls
			// notifyDataSetChanged.
			boolean checked = selected.contains(path);
			TextView check = new TextView(PhotoPickerActivity.this);
			check.setText(checked ? "✓" : "");
			check.setGravity(Gravity.CENTER);
			check.setTextColor(Color.WHITE);
			check.setBackgroundColor(checked ? Color.parseColor("#3F8EE8") : Color.parseColor("#66000000"));
			int checkSize = ScreenUtils.dip2px(PhotoPickerActivity.this, 24);
			tile.addView(check, new FrameLayout.LayoutParams(checkSize, checkSize, Gravity.TOP | Gravity.RIGHT));
			return tile;
		}
	}
}
