/*
 * Posts an HTTP request through xUtils while optionally showing a spinner dialog, and reports the
 * outcome to a HpptRequestCallBackImpl. startNetWork shows the dialog when the show flag is set,
 * and the success, error and cancel paths each close it before any callback runs. Errors thrown by
 * the callback itself are only logged, while request failures are passed to onFailure as an
 * HttpException.
 */
package cn.fenritor.android.libary.customview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

import cn.fenritor.android.commonly.utils.LogUtils;

/**
 * 网络请求：请求期间显示等待框，结果在主线程回调
 */
public class ProgressDialog extends Dialog {
	private final boolean show;

	public ProgressDialog(Context context) {
		this(context, true);
	}

	public ProgressDialog(Context context, boolean show) {
		this(context, show, true);
	}

	public ProgressDialog(Context context, boolean show, boolean cancelable) {
		super(context);
		this.show = show;
		setCancelable(cancelable);
		// Touching outside never dismisses, so a stray tap can't hide the spinner mid-request; the
		// back key dismisses only when cancelable is true.
		setCanceledOnTouchOutside(false);
		setContentView(new ProgressBar(context));
	}

	public void startNetWork(String url, HpptRequestCallBackImpl callBack) {
		startNetWork(new RequestParams(url), callBack);
	}

	public void startNetWork(RequestParams params, final HpptRequestCallBackImpl callBack) {
		// When show is false, the request runs with no visible dialog; close() still runs but does
		// nothing.
		if (show) {
			show();
		}
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				close();
				callBack.onSuccess(result);
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				close();
				if (isOnCallback) {
					// 回调自身出错：不当作网络失败
					LogUtils.e("ProgressDialog", android.util.Log.getStackTraceString(ex));
					return;
				}
				// Errors that are not HTTP errors get code 0 and the exception message;
				// String.valueOf turns a null message into the text "null".
				HttpException error = ex instanceof HttpException ? (HttpException) ex
						: new HttpException(0, String.valueOf(ex.getMessage()));
				callBack.onFailure(error, "网络连接失败，请稍后重试", ProgressDialog.this);
			}

			@Override
			public void onCancelled(CancelledException cex) {
				close();
			}

			@Override
			public void onFinished() {
			}
		});
	}

	private void close() {
		if (isShowing()) {
			dismiss();
		}
	}

	public static abstract class HpptRequestCallBackImpl {
		public abstract String onSuccess(String json);

		public abstract void onFailure(HttpException error, String msg, ProgressDialog dialog);
	}
}
