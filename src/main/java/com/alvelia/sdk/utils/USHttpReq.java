/*
 * Groups independent static helpers for HTTP POST, MD5 hex hashing, form-encoding a map and
 * checking connectivity; they share only the log tag. The multipart overload uses a fresh Apache
 * client per call and reports failure by returning the literal "ERROR", which callers compare
 * against. The map overload uses HttpURLConnection, form-encodes the entries itself and throws on
 * any failure or non-200 status. genUrlString builds the same key=value&... string as the map
 * overload without sending it.
 */
package com.alvelia.sdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.EntityUtils;

/**
 * 网络请求封装类
 */
public class USHttpReq {
	private static String TAG = USHttpReq.class.getSimpleName();

	/**
	 * Returns the response body as text, or "ERROR" if building, sending or reading fails; the
	 * finally block shuts down the client's connection manager either way, so no client is reused
	 * between calls.
	 */
	public static String doRequest(String url, MultipartEntity entity) {
		USMakeLog.d(TAG,"doRequest with entity");
		HttpClient httpClient = new DefaultHttpClient();
		httpClient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
		HttpPost httppost = new HttpPost(url);
		httppost.setEntity(entity);
		Log.e("url", url);
		
		String str;
		try {
			// 发送POST数据请求
			HttpResponse response = httpClient.execute(httppost);
			HttpEntity resEntity = response.getEntity();

			str = EntityUtils.toString(resEntity);

			if (resEntity != null) {
				USMakeLog.i(TAG, str);
				// 释放响应实体占用的资源
				resEntity.consumeContent();
			}
		} catch (Exception e) {
			e.printStackTrace();
			USMakeLog.e(TAG, "Error Occured while doing http request!");
			str = "ERROR";
		} finally {
			httpClient.getConnectionManager().shutdown();
		}

		return str;
	}
	
	/**
	 * post方式发送请求
	 * @param getUrl
	 * @param params
	 * @return
	 * @throws Exception
	 */
	public static String doRequest(String getUrl, Map<String, String> params) throws Exception {
		// Sends params form-encoded in the body and returns the response with line breaks dropped,
		// since readLine strips them. Any failure surfaces as an Exception whose message starts
		// with "Error caused by".
		USMakeLog.d(TAG,"doRequest with params");
		HttpURLConnection httpConn = null;
		Log.e("getUrl", getUrl);
        // 显示Map中所有数据
       	System.out.println("通过Map.keySet遍历key和value：");
        for (String key : params.keySet()) {
              System.out.println("key= "+ key + " and value= " + params.get(key));
        }
		try {
			URL url = new URL(getUrl);
			httpConn = (HttpURLConnection) url.openConnection();
			// Both timeouts are 5 * 1000 = 5000 milliseconds.
			httpConn.setConnectTimeout(5 * 1000);
			httpConn.setReadTimeout(5 * 1000);
			httpConn.setDoInput(true);
			httpConn.setDoOutput(true);
			httpConn.setRequestMethod("POST");
			httpConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			// 重要日志里输出该请求数据
			StringBuffer ReqInfo = new StringBuffer();
			Iterator iter = params.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry element = (Map.Entry) iter.next();
				// Entries with a null key or value are logged and left out, so {a=1, b=null}
				// encodes as just a=1.
				if((null != element.getKey())&&(null != element.getValue())){
					ReqInfo.append(URLEncoder.encode(element.getKey().toString(),"UTF-8"));
					ReqInfo.append("=");
					ReqInfo.append(URLEncoder.encode(element.getValue().toString(),"UTF-8"));
					ReqInfo.append("&");
				} else {
					USMakeLog.e(TAG, "HttpReq contains null key-value ");
				}
			}
			// Drops the trailing '&' left by the loop; an empty or all-null map sends an empty
			// body.
			if (ReqInfo.length() > 0)
			{
				ReqInfo = ReqInfo.deleteCharAt(ReqInfo.length() - 1);
				USMakeLog.e(TAG, ReqInfo.toString());
			}
			// URLEncoder output is plain ASCII, so the default-charset bytes match the encoded
			// text.
			byte[] b = ReqInfo.toString().getBytes();
			// 获取URLConnection对象对应的输出流
			OutputStream os = httpConn.getOutputStream();
			// 发送请求参数
			os.write(b);
			os.flush();
			os.close();
			
			// Only exactly 200 counts as success, so 201 or 204 also end in an exception.
			int statusCode = httpConn.getResponseCode();
			if (statusCode == 200) { // 正常响应
	
				// 从输入流读取响应信息
				InputStream is = httpConn.getInputStream();
				BufferedReader reader = new BufferedReader(new InputStreamReader(is, "utf-8"));
				StringBuffer reBuf = new StringBuffer();
				String line = null;
				while ((line = reader.readLine()) != null) {
					reBuf.append(line);
				}
				String ret = reBuf.toString();
				reader.close();
				is.close();
	            
				Log.e("reqlog", getUrl + "?" + ReqInfo.toString());
				
				return ret;
			} else {
				throw new Exception("Error occur when try to visit the url:"+ url.getPath() +" using HttpURLConnection");
			}
		} catch (Exception ex) {
			// Every exception, including the non-200 one thrown just above, is rewrapped here with
			// the original text embedded.
			throw new Exception("Error caused by "+ex);
		}finally {
			if (httpConn != null) {
				httpConn.disconnect();
			}
		}
	}

	/**
	 * 提供算法接口用于MD5加密
	 * @param input
	 * @return
	 */
	public static String md5(String input) {
		// Hashes the default-charset bytes of input into 32 lowercase hex digits, or returns an
		// empty string if no MD5 provider exists.
		String re_md5 = "";
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			byte[] result = messageDigest.digest(input.getBytes());
			StringBuffer sb = new StringBuffer();
			for (byte b : result) {
				// Masking turns a signed byte such as -1 into 255 ("ff"); 0x0f gives "f", which
				// the next check pads to "0f" so every byte yields two digits.
				int number = b & 0xff;
				String str = Integer.toHexString(number);
				if (str.length() == 1) {
					sb.append("0");
				}
				sb.append(str);
			}
			re_md5 = sb.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			re_md5 = "";
		}
		return re_md5;
	}

	/**
	 * 生成请求链接
	 * @param Info
	 * @return
	 */
	public static String genUrlString(Map<String, String> Info){
		// Joins key=value pairs with '&' in the map's iteration order, skipping null keys or
		// values; {a="x y"} gives "a=x+y". If encoding throws, whatever was appended so far is
		// returned.
		StringBuffer ReqInfo = new StringBuffer();
		String TurnString;
		//赋值URL
		try{
			Iterator iter = Info.entrySet().iterator();
			while (iter.hasNext())
			{
				Map.Entry element = (Map.Entry) iter.next();
				if((null != element.getValue())&&(null != element.getKey()))
				{
					ReqInfo.append(URLEncoder.encode(element.getKey().toString(),"UTF-8"));
					ReqInfo.append("=");
					ReqInfo.append(URLEncoder.encode(element.getValue().toString(),"UTF-8"));
					ReqInfo.append("&");
				}
			}
			if (ReqInfo.length() > 0)
			{
				ReqInfo = ReqInfo.deleteCharAt(ReqInfo.length() - 1);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		TurnString = ReqInfo.toString();

		return TurnString;
	}
	/**
	 * 检测网络是否可用
	 * 
	 */
	public static boolean isNetworkConnected(Context context) {
		// False for a null context or when there is no active network; otherwise whether the
		// active network reports connected.
		boolean netStatus = false;
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				netStatus = mNetworkInfo.isConnected();
			}
		}
		return netStatus;
	}
}
