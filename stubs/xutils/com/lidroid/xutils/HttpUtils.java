// Stands in for xUtils 2's HttpUtils (xUtils 2 is not served by any registry): real HTTP through HttpURLConnection.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs each request on a small thread pool and delivers its callbacks on the main thread.
 * A request fails (onFailure) on an IO error or a status of 300 or more.
 */
public class HttpUtils {
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "HttpUtils");
			t.setDaemon(true);
			return t;
		}
	});
	private static final long LOADING_RATE = 1000;

	/**
	 * The expiry argument is ignored in this stub, whereas xUtils 2 uses it as the lifetime of its
	 * in-memory cache of GET responses.
	 */
	public HttpUtils configCurrentHttpCacheExpiry(long expiry) {
		return this; // nothing is cached
	}

	public <T> HttpHandler<T> send(final HttpRequest.HttpMethod method, final String url,
			final RequestParams params, final RequestCallBack<T> callBack) {
		final HttpHandler<T> handler = new HttpHandler<T>();
		EXECUTOR.execute(new Runnable() {
			@SuppressWarnings("unchecked")
			public void run() {
				start(handler, callBack);
				try {
					String charset = params == null ? "UTF-8" : params.getCharset();
					String query = params == null ? "" : params.getQueryString();
					String fullUrl = query.length() == 0 ? url : url + (url.contains("?") ? "&" : "?") + query;
					HttpURLConnection conn = (HttpURLConnection) new URL(fullUrl).openConnection();
					handler.setConnection(conn);
					conn.setRequestMethod(method.name());
					conn.setDoOutput(true);
					MultipartEntity entity = params == null ? null : params.getBodyEntity();
					byte[] body = new byte[0];
					if (entity != null) {
						ByteArrayOutputStream buf = new ByteArrayOutputStream();
						entity.writeTo(buf);
						body = buf.toByteArray();
						conn.setRequestProperty("Content-Type", entity.getContentType());
					}
					conn.setFixedLengthStreamingMode(body.length);
					OutputStream out = conn.getOutputStream();
					out.write(body);
					out.close();
					int code = conn.getResponseCode();
					if (code >= 300) {
						throw new HttpException(code, conn.getResponseMessage());
					}
					ByteArrayOutputStream text = new ByteArrayOutputStream();
					// Passing a null callBack means send never fires onLoading in this stub,
					// unlike xUtils 2, which reports the upload of a request body with isUploading
					// true.
					copy(conn.getInputStream(), text, handler, null, 0, 0);
					conn.disconnect();
					success(handler, callBack, new ResponseInfo<T>((T) text.toString(charset), code));
				} catch (HttpException e) {
					failure(handler, callBack, e);
				} catch (IOException e) {
					failure(handler, callBack, new HttpException(0, String.valueOf(e)));
				}
			}
		});
		return handler;
	}

	/** Streams url into the file target; with autoResume a partial target is continued with a Range request. */
	public HttpHandler<File> download(final String url, final String target, final boolean autoResume,
			boolean autoRename, final RequestCallBack<File> callBack) {
		// The autoRename argument is ignored in this stub; in xUtils 2 it renames the finished
		// file after the name given in the response's Content-Disposition header.
		final HttpHandler<File> handler = new HttpHandler<File>();
		EXECUTOR.execute(new Runnable() {
			public void run() {
				start(handler, callBack);
				try {
					File file = new File(target);
					if (file.getParentFile() != null) {
						file.getParentFile().mkdirs();
					}
					long done = autoResume && file.exists() ? file.length() : 0;
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					handler.setConnection(conn);
					if (done > 0) {
						conn.setRequestProperty("Range", "bytes=" + done + "-");
					}
					int code = conn.getResponseCode();
					if (code >= 300) {
						throw new HttpException(code, conn.getResponseMessage());
					}
					if (code != HttpURLConnection.HTTP_PARTIAL) {
						done = 0; // the server ignored the Range: start again
					}
					long length = conn.getContentLength();
					long total = length < 0 ? -1 : done + length;
					OutputStream out = new FileOutputStream(file, done > 0);
					try {
						copy(conn.getInputStream(), out, handler, callBack, total, done);
					} finally {
						out.close();
					}
					conn.disconnect();
					success(handler, callBack, new ResponseInfo<File>(file, code));
				} catch (HttpException e) {
					failure(handler, callBack, e);
				} catch (IOException e) {
					failure(handler, callBack, new HttpException(0, String.valueOf(e)));
				}
			}
		});
		return handler;
	}

	/** Copies in to out; with a callBack reports onLoading about once a second and at the end. */
	private static <T> void copy(InputStream in, OutputStream out, final HttpHandler<T> handler,
			final RequestCallBack<T> callBack, final long total, long current) throws IOException {
		try {
			byte[] buf = new byte[8192];
			long last = 0;
			int n;
			while ((n = in.read(buf)) != -1) {
				if (handler.isCancelled()) {
					throw new IOException("cancelled");
				}
				out.write(buf, 0, n);
				current += n;
				long now = System.currentTimeMillis();
				if (callBack != null && now - last >= LOADING_RATE) {
					last = now;
					loading(handler, callBack, total, current);
				}
			}
			if (callBack != null) {
				loading(handler, callBack, total, current);
			}
		} finally {
			in.close();
		}
	}

	private static <T> void start(final HttpHandler<T> handler, final RequestCallBack<T> callBack) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (!handler.isCancelled()) {
					callBack.onStart();
				}
			}
		});
	}

	private static <T> void loading(final HttpHandler<T> handler, final RequestCallBack<T> callBack,
			final long total, final long current) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (!handler.isCancelled()) {
					callBack.onLoading(total, current, false);
				}
			}
		});
	}

	private static <T> void success(final HttpHandler<T> handler, final RequestCallBack<T> callBack,
			final ResponseInfo<T> info) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (!handler.isCancelled()) {
					callBack.onSuccess(info);
				}
			}
		});
	}

	private static <T> void failure(final HttpHandler<T> handler, final RequestCallBack<T> callBack,
			final HttpException e) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (!handler.isCancelled()) {
					callBack.onFailure(e, e.getMessage());
				}
			}
		});
	}
}
