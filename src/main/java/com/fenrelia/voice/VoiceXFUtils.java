/*
 * Runs cloud speech dictation with the iFlytek SDK while the SDK saves the captured audio as a wav
 * file, then converts that wav to AMR and reports the recognized text through KYPlatform.callback.
 * initRecognizer must run first, as the other public methods use the recognizer it creates.
 * StartXFVoiceWithPath derives the wav path from the requested AMR path, sets parameters and
 * starts listening; result fragments gather by sequence number in mIatResults, and the final
 * result or an error starts systemWav2Amr on a worker thread, which sends the text once conversion
 * ends or fails.
 */
package com.fenrelia.voice;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.fenrelia.KYPlatform;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class VoiceXFUtils {
	
	// 语音听写对象
	private static SpeechRecognizer mIat;
	// 用HashMap存储听写结果
	private static HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();
	// 引擎类型
	private static String mEngineType = "cloud";
	/**
	 * Written ahead of the encoded frames in every output file.
	 */
	private static final byte[] header = {0x23, 0x21, 0x41, 0x4d, 0x52, 0x0A};//#!AMR 的ASCII码
	
	private static int ret = 0; 
	
	/**
	 * Wav path, AMR path and joined text of the current session, read by the listener when it
	 * calls systemWav2Amr.
	 */
	private static String xfPath = "";
	private static String xfPathAmr = "";
	private static String xfString = "";
	
	/**
	 * 初始化监听器。
	 */
	private static InitListener mInitListener = new InitListener() {
		@Override
		public void onInit(int code) {
			Log.d(KYPlatform.TAG, "SpeechRecognizer init() code = " + code);
			if (code != 0) {
				Log.d(KYPlatform.TAG, "初始化失败，错误码："+code);
			}
		}
	};
	
		/**
		 * 听写监听器。
		 */
		private static RecognizerListener mRecognizerListener = 
				new RecognizerListener() {

				@Override
				public void onBeginOfSpeech() {
					// 此回调表示：sdk内部录音机已经准备好了，用户可以开始语音输入
					Log.d(KYPlatform.TAG, "开始说话");
					// Clears text from an earlier session, so an error before any result converts
					// with empty text.
					xfString = "";
				}

				@Override
				public void onError(SpeechError error) {
					// An error still converts whatever wav was saved and reports the text gathered
					// so far, so the host gets CALL_VOICETRANSLATION_SUCCESS on failure too.
					systemWav2Amr(xfPath,xfPathAmr,xfString);
					Log.d(KYPlatform.TAG, error.getPlainDescription(true));
				}

				@Override
				public void onEndOfSpeech() {
					// 此回调表示：检测到了语音的尾端点，已经进入识别过程，不再接受语音输入
					Log.d(KYPlatform.TAG, "结束说话");
				}

				@Override
				public void onResult(RecognizerResult results, boolean isLast) {
					printResult(results);
				        
			    	// Only the last fragment starts conversion; earlier ones just update xfString.
			    	if (isLast) {
						systemWav2Amr(xfPath,xfPathAmr,xfString);
			        }
			}

			@Override
			public void onVolumeChanged(int volume, byte[] data) {
				Log.d(KYPlatform.TAG, "当前正在说话，音量大小：" + volume);
			}

			@Override
			public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
			}
		};
		
		
		
		
		
		
		
		
		public static void initRecognizer(Context ctx,String appid)
		{
			SpeechUtility.createUtility(ctx, "appid=" + appid);
			
			// 使用SpeechRecognizer对象，可根据回调消息自定义界面；
			mIat = SpeechRecognizer.createRecognizer(ctx, mInitListener);
		}
		
		public static void StartXFVoiceWithPath(String path)
		{
			
			xfPathAmr = path;
			mIatResults.clear();
			int lenPath = path.length();
			// Swaps the last three characters for wav, e.g. rec/a.amr becomes rec/a.wav; a path
			// shorter than three characters throws.
			xfPath = path.substring(0, lenPath - 3) + "wav";
			Log.d(KYPlatform.TAG, "录音文件路径为：" + xfPath);
			setParam(xfPath);
			ret = mIat.startListening(mRecognizerListener);

			// Non-zero codes are only logged; the caller gets no result from this method.
			if (ret != 0) {
				Log.d(KYPlatform.TAG, "听写失败,错误码：" + ret);
			} else {
				Log.d(KYPlatform.TAG, "听写中");
			}
		}
		
		public static Boolean StopXFVoic()
		{
			// Only ends audio capture; the final result and conversion still arrive through
			// mRecognizerListener, and true is returned regardless.
			mIat.stopListening();
			
			return true;
		}
		
		private static void printResult(RecognizerResult results) {
			String text = JsonParser.parseIatResult(results.getResultString());
			
			String sn = null;
			// 读取json结果中的sn字段
			try {
				JSONObject resultJson = new JSONObject(results.getResultString());
				// optString yields an empty string when sn is absent; if parsing fails sn stays
				// null, which LinkedHashMap accepts as a key.
				sn = resultJson.optString("sn");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			// A repeated sn replaces its earlier text in place, keeping its original position.
			mIatResults.put(sn, text);
			
			StringBuffer resultBuffer = new StringBuffer();
			// Rebuilds the full text from every fragment on each result.
			for (String key : mIatResults.keySet()) {
				resultBuffer.append(mIatResults.get(key));
			}
			
			xfString = resultBuffer.toString();
		}

		
		
		/**
		 * 参数设置
		 * @param path 录音文件保存路径
		 */
		public static void setParam(String path){
			// 清空参数
			mIat.setParameter("params", null);
			
			// 设置听写引擎
			mIat.setParameter("engine_type", mEngineType);
			// 设置返回结果格式
			mIat.setParameter("result_type", "json");
			
			mIat.setParameter("sample_rate", "8000");
			
			mIat.setParameter("language", "zh_cn");
			mIat.setParameter("vad_enable", "1");
			Log.d(KYPlatform.TAG, "###xunfei setParameter" );
			// 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
			mIat.setParameter("vad_bos", "5000");

			// 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
			mIat.setParameter("vad_eos", "5000");
		
			mIat.setParameter("vad_enable", "1");

			// 设置音频保存格式和路径
			mIat.setParameter("audio_format","wav");
			// Tells the SDK where to save the wav that systemWav2Amr later reads.
			mIat.setParameter("asr_audio_path", path);
			Log.d(KYPlatform.TAG, "###xunfeipath" + path);
		}

	    public static void systemWav2Amr(final String inPath,final String outPath ,final String lastText){
	        new Thread(new Runnable() {
	            public void run() {
	                try (FileInputStream fileInputStream = new FileInputStream(inPath);
	                     FileOutputStream fileoutputStream = new FileOutputStream(outPath)) {

	                    // AmrInputStream is reached by reflection because it is not part of the
	                    // public Android API; it reads PCM from the wav stream and yields AMR
	                    // frames.
	                    Class clazz = Class.forName("android.media.AmrInputStream");

	                    Method[] methods = clazz.getMethods();
	                    int readResult = -1;
	                    // Header goes first so the frames that follow form a complete AMR file.
	                    fileoutputStream.write(header);
	                    Constructor con = clazz.getConstructor(InputStream.class);
	                    Object o = con.newInstance(fileInputStream);

	                    SystemClock.sleep(500);

	                    // Uses the first public read taking three parameters, read(byte[], int,
	                    // int), copying 1024-byte chunks until it returns zero or less.
	                    for (Method method : methods) {
	                        Class[] argsClass = method.getParameterTypes();
	                        if ("read".equals(method.getName()) && argsClass.length == 3) {
	                            byte[] bytes = new byte[1024];
	                            while ((readResult = (Integer) method.invoke(o, bytes, 0, bytes.length)) > 0) {
	                                fileoutputStream.write(bytes, 0, readResult);
	                            }
	                            break;
	                        }
	                    }
	                    // Closes the converter through the first public method named close.
	                    for (Method method : methods) {
	                        if ("close".equals(method.getName())) {
	                            method.invoke(o);
	                            break;
	                        }
	                    }

	                    fileoutputStream.close();
	                } catch (Exception e) {
	                    e.printStackTrace();
	                } finally {
	                    // Sent from the worker thread after success or any failure, carrying the
	                    // lastText captured when conversion began.
	                    KYPlatform.callback(KYPlatform.CALL_VOICETRANSLATION_SUCCESS, lastText);
	                }
	            }
	        }).start();
	    }
}
