/*
 * Static helpers for the platform layer: app metadata and asset text, toasts, memory and network
 * state, a screen wake lock, process scanning, gallery saving, and background multipart upload and
 * file download. All system access goes through the shared static context, so setContext must run
 * first. Results for the game go out through KYPlatform.callback. The HTTP helpers report to an
 * IHttpHandler from their worker thread, and copy and readAll are the stream loops beneath them.
 */
package com.fenrelia;

import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Debug;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;

/**
 * 平台通用工具方法
 */
public class Utils {

	/**
	 * Shared by every helper; it stays null until setContext, and any helper that uses it throws
	 * NullPointerException before then.
	 */
	private static Context _context;
	/**
	 * Non-null only between startLock and releaseLock, which keeps a second startLock from
	 * acquiring another lock.
	 */
	private static PowerManager.WakeLock _wakeLock;

	public static void setContext(Context context) {
		_context = context;
	}

	public static Context getContext() {
		return _context;
	}

	/** 应用名（application label） */
	public static String getAppName() {
		ApplicationInfo info = _context.getApplicationInfo();
		return info.loadLabel(_context.getPackageManager()).toString();
	}

	public static String getVersionName() {
		try {
			return _context.getPackageManager().getPackageInfo(_context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static String getPackageName() {
		return _context.getPackageName();
	}

	/** assets 中文本文件的内容（去掉首尾空白） */
	public static String getTxt(String assetName) {
		try {
			InputStream in = _context.getAssets().open(assetName);
			// The whole asset is read before decoding, so multi-byte UTF-8 characters are never
			// split across buffer reads.
			String txt = new String(readAll(in), "UTF-8");
			in.close();
			return txt.trim();
		} catch (IOException e) {
			Log.e(KYPlatform.TAG, "getTxt " + assetName + ": " + e.getMessage());
			return "";
		}
	}

	/** Application 的 meta-data 值，不存在时返回 "" */
	public static String getMetaDataStr(String name) {
		try {
			ApplicationInfo info = _context.getPackageManager().getApplicationInfo(_context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle meta = info.metaData;
			// An absent key and a key mapped to null both give "". Non-string values such as
			// integers come back in their String.valueOf form.
			if (meta != null && meta.get(name) != null) {
				return String.valueOf(meta.get(name));
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}

	public static void showShort(final String msg) {
		runOnMain(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message m) {
				// Shown from the main thread via runOnMain because Toast needs a looper thread;
				// showShort itself may be called from any thread.
				Toast.makeText(_context, msg, Toast.LENGTH_SHORT).show();
				return true;
			}
		});
	}

	/** 在主线程执行 */
	public static void runOnMain(Handler.Callback callback) {
		// A fresh handler bound to the main looper is made per call; the message carries nothing,
		// and the callback runs once when the main thread reaches it.
		new Handler(Looper.getMainLooper(), callback).sendEmptyMessage(0);
	}

	/** 与 JavaScript 的 escape() 相同 */
	public static String escape(String src) {
		StringBuilder sb = new StringBuilder(src.length() * 3);
		for (int i = 0; i < src.length(); i++) {
			char c = src.charAt(i);
			// Letters, digits and @*_+-./ pass through unchanged, as JavaScript escape leaves
			// them.
			if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9') || "@*_+-./".indexOf(c) >= 0) {
				sb.append(c);
			} else if (c < 256) {
				// Code units below 256 become %XX: a space gives %20 and é (0xE9) gives %E9.
				sb.append(String.format("%%%02X", (int) c));
			} else {
				// Others become %uXXXX: 中 (0x4E2D) gives %u4E2D. A character outside the BMP is
				// two UTF-16 code units, so it yields two %u escapes.
				sb.append(String.format("%%u%04X", (int) c));
			}
		}
		return sb.toString();
	}

	private static ActivityManager.MemoryInfo memoryInfo() {
		ActivityManager am = (ActivityManager) _context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(info);
		return info;
	}

	/** 系统总内存（字节） */
	public static String getTotalMem() {
		return String.valueOf(memoryInfo().totalMem);
	}

	/** 系统可用内存（字节） */
	public static String getAvailMem() {
		return String.valueOf(memoryInfo().availMem);
	}

	/** 本应用已用内存（字节）：Java 堆 + native 堆 */
	public static long getMemory() {
		Runtime rt = Runtime.getRuntime();
		// Used Java heap (total minus free) plus the allocated native heap; the three values are
		// sampled separately, so the sum is approximate.
		return rt.totalMemory() - rt.freeMemory() + Debug.getNativeHeapAllocatedSize();
	}

	private static NetworkInfo activeNetwork() {
		ConnectivityManager cm = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo();
	}

	public static boolean isConnected() {
		NetworkInfo info = activeNetwork();
		return info != null && info.isConnected();
	}

	public static boolean isWifi() {
		NetworkInfo info = activeNetwork();
		// Only the type is checked, so a Wi-Fi network that is still connecting also counts.
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/** 保持屏幕常亮 */
	@SuppressWarnings("deprecation")
	public static void startLock() {
		if (_wakeLock == null) {
			PowerManager pm = (PowerManager) _context.getSystemService(Context.POWER_SERVICE);
			_wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "fenrelia:lock");
			// Acquired without a timeout, so it stays held until releaseLock.
			_wakeLock.acquire();
		}
	}

	public static void releaseLock() {
		if (_wakeLock != null) {
			if (_wakeLock.isHeld()) {
				_wakeLock.release();
			}
			_wakeLock = null;
		}
	}

	/** 检查正在运行的进程，名字含过滤词的通知JS（加速器检测） */
	public static void checkRunningAppProcessing(String[] filters) {
		if (filters == null) {
			return;
		}
		ActivityManager am = (ActivityManager) _context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes == null) {
			return;
		}
		for (ActivityManager.RunningAppProcessInfo p : processes) {
			for (String filter : filters) {
				// Empty filters are skipped because every name contains the empty string; the
				// break reports each process at most once even when several filters match.
				if (!filter.isEmpty() && p.processName != null && p.processName.contains(filter)) {
					KYPlatform.callback(KYPlatform.CALL_USERSPEED, p.processName);
					break;
				}
			}
		}
	}

	/** 域名转IP，失败返回 "" */
	public static String chgHostToIP(String host) {
		try {
			return InetAddress.getByName(host).getHostAddress();
		} catch (Exception e) {
			Log.e(KYPlatform.TAG, "chgHostToIP " + host + ": " + e.getMessage());
			return "";
		}
	}

	/** 复制图片到系统相册（Pictures），并通知媒体库 */
	public static void saveImageToGallery(Context context, String path) {
		try {
			File src = new File(path);
			File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
			dir.mkdirs();
			File dest = new File(dir, src.getName());
			// Comparing canonical paths skips the copy when the image already sits in Pictures;
			// opening a FileOutputStream on the source itself would truncate it before it was
			// read.
			if (!dest.getCanonicalPath().equals(src.getCanonicalPath())) {
				try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
					copy(in, out);
				}
			}

			try {
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.DATA, dest.getAbsolutePath());
				values.put(MediaStore.Images.Media.DISPLAY_NAME, dest.getName());
				// Only a .png suffix gives image/png; any other name, including .gif or .webp, is
				// labelled image/jpeg.
				values.put(MediaStore.Images.Media.MIME_TYPE, dest.getName().toLowerCase().endsWith(".png") ? "image/png" : "image/jpeg");
				context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			} catch (Exception e) {
				// 已在媒体库中等情况，交给扫描处理
				Log.w(KYPlatform.TAG, "saveImageToGallery insert: " + e.getMessage());
			}
			context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(dest)));

			// The game hears "1" after the copy and registration, and "0" from the outer catch
			// when the copy or any step before it throws.
			KYPlatform.callback(KYPlatform.CALL_SAVETOALBUM, "1");
		} catch (Exception e) {
			Log.e(KYPlatform.TAG, "saveImageToGallery " + path + ": " + e.getMessage());
			KYPlatform.callback(KYPlatform.CALL_SAVETOALBUM, "0");
		}
	}

	/** 异步 multipart/form-data POST 上传，成功时 obj 为服务器返回的文本 */
	public static void postAsyn(final String url, final Map<String, String> params, final Map<String, File> files, final IHttpHandler handler) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Starts as the failure code and switches to NO_ERROR only on HTTP 200 with the
				// body read, so non-200 replies and exceptions both report failure.
				int error = IHttpHandler.ERR_EXCEPTION;
				String obj;
				HttpURLConnection conn = null;
				try {
					MultipartEntityBuilder builder = MultipartEntityBuilder.create();
					if (params != null) {
						for (Map.Entry<String, String> e : params.entrySet()) {
							builder.addTextBody(e.getKey(), e.getValue(), ContentType.create("text/plain", "UTF-8"));
						}
					}
					if (files != null) {
						for (Map.Entry<String, File> e : files.entrySet()) {
							builder.addBinaryBody(e.getKey(), e.getValue());
						}
					}
					HttpEntity entity = builder.build();

					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(15 * 1000);
					conn.setReadTimeout(30 * 1000);
					conn.setDoOutput(true);
					conn.setRequestMethod("POST");
					// The entity's content type carries the multipart boundary, without which the
					// server cannot split the parts.
					conn.setRequestProperty("Content-Type", entity.getContentType().getValue());
					try (OutputStream os = conn.getOutputStream()) {
						entity.writeTo(os);
					}

					int code = conn.getResponseCode();
					if (code == HttpURLConnection.HTTP_OK) {
						InputStream in = conn.getInputStream();
						obj = new String(readAll(in), "UTF-8");
						in.close();
						error = IHttpHandler.NO_ERROR;
					} else {
						obj = "HTTP " + code;
					}
				} catch (Exception e) {
					obj = e.toString();
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
				// Runs once on the worker thread after the connection is closed, not on the main
				// thread; a handler that touches views has to move to the main thread itself, for
				// example with runOnMain.
				handler.onComplete(error, obj);
			}
		}).start();
	}

	/** 异步下载文件到 path（自动创建目录），成功时 obj 为 path */
	public static void downloadAsyn(final String url, final String path, final IHttpHandler handler) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				int error = IHttpHandler.ERR_EXCEPTION;
				String obj;
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(15 * 1000);
					conn.setReadTimeout(30 * 1000);
					int code = conn.getResponseCode();
					if (code == HttpURLConnection.HTTP_OK) {
						File file = new File(path);
						// getParentFile is null for a bare file name, and then no folder is made.
						if (file.getParentFile() != null) {
							file.getParentFile().mkdirs();
						}
						try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
							copy(in, out);
						} catch (IOException e) {
							// The partial file is deleted before rethrowing, so a failed download
							// leaves no truncated file behind; the outer catch then reports the
							// error.
							file.delete();
							throw e;
						}
						obj = path;
						error = IHttpHandler.NO_ERROR;
					} else {
						obj = "HTTP " + code;
					}
				} catch (Exception e) {
					obj = e.toString();
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
				handler.onComplete(error, obj);
			}
		}).start();
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		copy(in, bos);
		return bos.toByteArray();
	}
}
