/*
 * Downloads a file from a URL to a local path as soon as the dialog is constructed, shows
 * percentage progress, and on completion opens the system installer for the saved file. The xUtils
 * download callbacks only record state in the progress and loading fields and post a message code.
 * mHandler reads those fields and then updates the views, installs the file or reports failure. A
 * failed request still counts as success when the file exists and either nothing arrived in this
 * attempt or progress had reached 100.
 */
package com.brameria.kangyedentist.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.utils.DensityUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

public class DownloadDialog extends BaseDialog {
	private View view;
	private ProgressBar dialog_pb;
	private TextView tv_progress;
	private String apkUrl;
	private String saveFileName;
	private Context context;
	/**
	 * Holds the last percentage computed in onLoading, from 0 to 100, which the handler reads.
	 */
	private int progress;
	private boolean loading;// 本次下载已收到数据
	private HttpUtils utils;

	// 下载未完成
	private static final int DOWN_UPDATE = 1;
	/* 下载完成 */
	private static final int DOWN_OVER = 2;
	// 下载失败
	private static final int DOWN_FAILURE = 3;

	public DownloadDialog(Context context, String apkUrl, String saveFileName) {
		super(context);
		this.context = context;
		this.apkUrl = apkUrl;
		this.saveFileName = saveFileName;
		view = View.inflate(context, R.layout.t_dialog_download, null);
		init();
	}

	private void init() {
		utils = new HttpUtils();
		utils.configCurrentHttpCacheExpiry(5000);
		setContentView(view, new ViewGroup.LayoutParams(DensityUtils.dip2px(280),
				ViewGroup.LayoutParams.WRAP_CONTENT));
		setCancelable(false);
		dialog_pb = (ProgressBar) view.findViewById(R.id.dialog_pb);
		tv_progress = (TextView) view.findViewById(R.id.tv_progress);
		// The download starts inside init, so merely constructing the dialog begins the transfer,
		// even before show is called.
		this.initStyle(DensityUtils.dip2px(280), ViewGroup.LayoutParams.WRAP_CONTENT);
		// autoResume true continues into an existing partial file at the target, and autoRename
		// false keeps the given file name.
		download(apkUrl, saveFileName, true, false);
		Log.i("aa", "saveFileName:" + saveFileName);
	}

	private void download(String url, String target, boolean autoResume,
			boolean autoRename) {
		utils.download(url, target, autoResume, autoRename,
				new RequestCallBack<File>() {
					@Override
					public void onFailure(HttpException exception, String errorMsg) {
						Message msg = mHandler.obtainMessage();
						msg.what = DOWN_FAILURE;
						mHandler.sendMessage(msg);
					}

					@Override
					public void onStart() {

					}

					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						Message msg = mHandler.obtainMessage();
						msg.what = DOWN_OVER;
						mHandler.sendMessage(msg);
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						super.onLoading(total, current, isUploading);
						// This is never reset, so once any bytes have arrived, the failure branch
						// installs only if progress reached 100.
						loading = true;
						// The float division keeps the fraction: 512 of 1024 bytes gives 0.5,
						// times 100 is 50, and the int cast truncates 99.9 to 99.
						progress = (int) (((float) current / total) * 100);
						Message msg = mHandler.obtainMessage();
						msg.what = DOWN_UPDATE;
						mHandler.sendMessage(msg);
					}
				});
	}

	/**
	 * Created by a field initializer, which runs before the constructor body calls init, so it
	 * exists when the download callbacks first post to it. It is bound to the thread that
	 * constructs the dialog.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case DOWN_UPDATE:
				tv_progress.setText(new StringBuilder(String.valueOf(progress)).append("%")
						.toString());
				dialog_pb.setProgress(progress);
				break;
			case DOWN_OVER:
				installApk();
				dismiss();
				break;
			case DOWN_FAILURE:
				// the file may already be complete even though the request failed: a resumed request for
				// a complete file fails before any byte arrives, one cut off midway leaves it truncated
				if (isDownload(saveFileName) && (!loading || progress >= 100)) {
					tv_progress.setText("100%");
					dialog_pb.setProgress(100);
					// The separate thread leaves the 100% display visible for a second before
					// installing, without blocking the handler's thread.
					new Thread(new Runnable() {

						@Override
						public void run() {
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							installApk();
							dismiss();
						}
					}).start();
				} else {
					Toast.makeText(context, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u04f2\ufffd\ufffd\u0463\ufffd\ufffd\ufffd\ufffd\u98e1", Toast.LENGTH_SHORT).show();
					// On a real failure the dialog closes without installing anything.
					dismiss();
				}
				break;
			}
		};
	};

	/**
	 * 安装APK文件
	 */
	private void installApk() {
		// Returns without any message if the file is missing.
		File apkfile = new File(saveFileName);
		if (!apkfile.exists()) {
			return;
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
				"application/vnd.android.package-archive");
		context.startActivity(i);

	}

	/**
	 * 判断文件是否存在
	 */
	public boolean isDownload(String filePath) {
		String sdcard = Environment.getExternalStorageDirectory().getPath();
		File file = new File(filePath);
		// Returns true exactly when something exists at the given path; the file's size and
		// completeness are not checked.
		if (file.exists()) {
			return true;
		} else {
			return false;
		}
	}
}
