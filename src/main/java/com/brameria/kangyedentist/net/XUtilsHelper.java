/*
 * Builds and sends one HTTP request through the shared HttpUtils and turns its outcome into
 * NetCallBack calls. A caller constructs it with method, URL, optional progress dialog and
 * callback, adds parameters with setParams or a setFileParams variant, then calls sendRequest;
 * params, dialog and httpHandler are the state these steps share. The dialog is shown on start and
 * dismissed half a second after any finish through the inner Handler, and cancelling the dialog
 * aborts the request.
 */
package com.brameria.kangyedentist.net;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.brameria.kangyedentist.net.callback.NetCallBack;
import com.brameria.kangyedentist.net.response.BaseResponse;
import com.brameria.kangyedentist.utils.AuthUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.multipart.FormBodyPart;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.FileBody;
import com.lidroid.xutils.http.client.multipart.content.StringBody;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * 网络请求类 默认添加auth和info参数
 * 
 */
public class XUtilsHelper {

	private HttpUtils httpUtils;
	private HttpRequest.HttpMethod method;
	private String url;
	private RequestParams params;
	/**
	 * Handle of the in-flight request; null before sendRequest and after cancelRequest.
	 */
	private HttpHandler<String> httpHandler;
	private NetCallBack callBack;
	private Dialog dialog;
	/**
	 * The no-argument Handler binds to the Looper of the thread constructing this helper, so that
	 * thread needs a Looper and dismissals run on it; only message 0 is handled.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				try {
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
				} catch (Exception e) {
				}

				break;

			default:
				break;
			}
		};
	};

	public XUtilsHelper() {
		httpUtils = HttpUtilsClient.getInstence();
		params = new RequestParams("UTF-8");// 默认添加utf-8
	}

	public XUtilsHelper(HttpRequest.HttpMethod method, String url, Dialog dialog, NetCallBack callBack) {
		this.method = method;
		this.url = url;
		this.dialog = dialog;
		this.callBack = callBack;
		httpUtils = HttpUtilsClient.getInstence();
		params = new RequestParams("UTF-8");// 默认添加utf-8
		if (dialog != null) {
			// setOnCancelListener replaces any listener the dialog already had; cancelling aborts
			// the request and reports a fixed "request cancelled" message through onError.
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					cancelRequest();
					callBack.onError("请求被取消");
				}
			});
		}
	}

	/**
	 * Adds "auth" (AuthUtils.create() as JSON) and, for non-null info, "info" as query-string
	 * parameters; a map {clinicId=12} is sent as info={"clinicId":12}.
	 */
	public void setParams(Object info) {
		String authJson = JsonHelper.objectToJson(AuthUtils.create());
		params.addQueryStringParameter("auth", authJson);
		if (info != null) {
			params.addQueryStringParameter("info", JsonHelper.objectToJson(info));
		}
	}

	/**
	 * 设置上传文件和参数
	 * 
	 * @param fileParams
	 *            参数是String和List<String>
	 */
	@SuppressWarnings("unchecked")
	public <T> void setFileParams(Object info, Map<String, T> fileParams) {
		try {
			// A String value becomes one file part under its key, a List becomes one part per path
			// all under the same key, and other value types are skipped; if anything throws, no
			// body entity is set.
			MultipartEntity entity = new MultipartEntity();
			String authJson = JsonHelper.objectToJson(AuthUtils.create());
			entity.addPart("auth", new StringBody(authJson));
			if (info != null) {
				entity.addPart("info", new StringBody(JsonHelper.objectToJson(info)));
			}
			for (Map.Entry<String, T> entry : fileParams.entrySet()) {
				if (entry.getValue() instanceof String) {
					File file = new File((String) entry.getValue());
					FileBody fileBody = new FileBody(file);
					FormBodyPart bodyPart = new FormBodyPart(entry.getKey(), fileBody);
					entity.addPart(bodyPart);
				} else if (entry.getValue() instanceof List<?>) {
					List<String> filePathList = (List<String>) entry.getValue();
					for (String filePath : filePathList) {
						File file = new File(filePath);
						FileBody fileBody = new FileBody(file);
						FormBodyPart bodyPart = new FormBodyPart(entry.getKey(), fileBody);
						entity.addPart(bodyPart);
					}
				}
			}
			params.setBodyEntity(entity);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/***
	 * 设置上传文件
	 */
	public void setFileParams(String key, String filePath) {
		if (!TextUtils.isEmpty(filePath)) {
			params.addBodyParameter(key, new File(filePath));
		}
	}

	/**
	 * 设置多文件上传
	 * 
	 * @param filePathList
	 *            :当只有一个值时，key为key
	 *            ；当有多个值时，key为key0,key1,key2......(key+数字的下标i)
	 */
	public void setFileParams(String key, List<String> filePathList) {
		// Null or empty lists add nothing; key "img" with one path sends "img", with three paths
		// sends "img0", "img1", "img2".
		if (filePathList != null && filePathList.size() > 0) {
			if (filePathList.size() == 1) {
				setFileParams(key, filePathList.get(0));
			} else {
				for (int i = 0; i < filePathList.size(); i++) {
					String path = filePathList.get(i);
					params.addBodyParameter(key + i, new File(path));
				}
			}
		}
	}

	public void cancelRequest() {
		// Clearing the handle makes a repeated call do nothing.
		if (httpHandler != null) {
			httpHandler.cancel();
			httpHandler = null;
		}
	}

	public void sendRequest() {
		Log.i("aa", "请求url：" + url);
		httpHandler = httpUtils.send(method, url, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				// Errors from show are ignored so the callback's onStart is still reached.
				try {
					if (dialog != null && !dialog.isShowing()) {
						dialog.show();
					}
				} catch (Exception e) {
				}
				callBack.onStart();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("aa", "请求成功：" + responseInfo.result);
				// Dismissal is queued before the body is examined, so the dialog closes whichever
				// callback follows.
				handler.sendEmptyMessageDelayed(0, 500);
				// On HTTP 200 errCode 0 passes the raw body string to onSuccess, so callers parse
				// it themselves; another errCode forwards the server's msg, while unparseable JSON
				// or a non-200 status gives a fixed message.
				if (responseInfo != null && responseInfo.statusCode == 200) {
					BaseResponse result = JsonHelper.jsonToObject(responseInfo.result, BaseResponse.class);
					if (result != null) {
						if (result.errCode == 0) {// 请求成功
							callBack.onSuccess(responseInfo.result);
						} else {
							// 失败，具体原因见错误码
							callBack.onError(result.msg);
						}
					} else {
						callBack.onError("服务器返回数据异常");
					}
				} else {
					callBack.onError("服务器无响应");
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.i("aa", "请求失败：" + error.toString() + "---" + msg);
				// The library's error detail is only logged; the callback gets one generic
				// "network unstable, retry later" message.
				handler.sendEmptyMessageDelayed(0, 500);
				callBack.onError("当前网络不稳定，请稍后重试");
			}
		});
	}
}
