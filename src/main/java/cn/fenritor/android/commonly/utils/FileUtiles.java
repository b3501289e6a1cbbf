/*
 * Builds view intents for a local file. Each typed helper passes a fixed MIME type to
 * getFileIntent, which points ACTION_VIEW at a file URI for the path. The caller still has to
 * start the intent.
 */
package cn.fenritor.android.commonly.utils;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 用其他应用打开本地文件
 */
public class FileUtiles {

	public static Intent getImageFileIntent(String path) {
		return getFileIntent(path, "image/*");
	}

	public static Intent getWordFileIntent(String path) {
		return getFileIntent(path, "application/msword");
	}

	public static Intent getExcelFileIntent(String path) {
		return getFileIntent(path, "application/vnd.ms-excel");
	}

	public static Intent getPPTFileIntent(String path) {
		return getFileIntent(path, "application/vnd.ms-powerpoint");
	}

	public static Intent getTextFileIntent(String path) {
		return getFileIntent(path, "text/plain");
	}

	public static Intent getPdfFileIntent(String path) {
		return getFileIntent(path, "application/pdf");
	}

	public static Intent getFileIntent(String path, String type) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		// NEW_TASK lets the intent be started from a context that is not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(path)), type);
		return intent;
	}
}
