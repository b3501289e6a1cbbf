/*
 * Starts PhotoPickerActivity for a result. The builder collects options as extras on one Intent,
 * and start() sets the target class and launches it with REQUEST_CODE, either from a fragment or
 * from an activity. The extra keys are package-private and are read by PhotoPickerActivity;
 * options left unset fall back to that activity's defaults. The chosen paths come back under
 * KEY_SELECTED_PHOTOS.
 */
package cn.fenritor.android.libary.photo;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import java.util.ArrayList;

/**
 * 选择图片：PhotoPicker.builder().setPhotoCount(4)...start(context, fragment)，
 * 结果以 REQUEST_CODE 回到 fragment 的 onActivityResult，所选路径在 KEY_SELECTED_PHOTOS
 */
public class PhotoPicker {
	public static final int REQUEST_CODE = 233;
	public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";
	static final String EXTRA_MAX_COUNT = "MAX_COUNT";
	static final String EXTRA_GRID_COLUMN = "column";
	static final String EXTRA_SHOW_GIF = "SHOW_GIF";
	static final String EXTRA_SHOW_CAMERA = "SHOW_CAMERA";
	static final String EXTRA_ORIGINAL_PHOTOS = "ORIGINAL_PHOTOS";

	public static PhotoPickerBuilder builder() {
		return new PhotoPickerBuilder();
	}

	public static class PhotoPickerBuilder {
		/**
		 * One Intent per builder, and every setter writes into it, so a builder reused after
		 * start() still carries its earlier extras.
		 */
		private Intent intent = new Intent();

		public PhotoPickerBuilder setPhotoCount(int photoCount) {
			intent.putExtra(EXTRA_MAX_COUNT, photoCount);
			return this;
		}

		public PhotoPickerBuilder setGridColumnCount(int columnCount) {
			intent.putExtra(EXTRA_GRID_COLUMN, columnCount);
			return this;
		}

		public PhotoPickerBuilder setShowGif(boolean showGif) {
			intent.putExtra(EXTRA_SHOW_GIF, showGif);
			return this;
		}

		public PhotoPickerBuilder setShowCamera(boolean showCamera) {
			intent.putExtra(EXTRA_SHOW_CAMERA, showCamera);
			return this;
		}

		/** 已选的图片路径 */
		public PhotoPickerBuilder setSelected(ArrayList<String> selected) {
			intent.putStringArrayListExtra(EXTRA_ORIGINAL_PHOTOS, selected);
			return this;
		}

		public void start(Context context, Fragment fragment) {
			// The target class is set only at start time, so the setters can be called in any
			// order before it.
			intent.setClass(context, PhotoPickerActivity.class);
			fragment.startActivityForResult(intent, REQUEST_CODE);
		}

		/** 结果回到 activity 的 onActivityResult */
		public void start(android.app.Activity activity) {
			intent.setClass(activity, PhotoPickerActivity.class);
			activity.startActivityForResult(intent, REQUEST_CODE);
		}
	}
}
