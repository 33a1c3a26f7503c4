/*
 * Records microphone audio to an AMR file, plays local audio files, and moves files to and from a
 * server, reporting each outcome to the host through KYPlatform.callback with a CALL_* code. The
 * recorder, player, output path and volume live in static fields shared across calls, and each
 * change to the recorder or player happens inside a callback handed to Utils.runOnMain. startVoice
 * must come before stopVoice, which reads the recorder and file name it leaves behind; playVoice
 * replaces any earlier player, and playVoiceStop halts it without releasing it.
 */
package com.fenrelia.voice;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.fenrelia.IHttpHandler;
import com.fenrelia.KYPlatform;
import com.fenrelia.Utils;

import java.io.File;
import java.util.Map;

public class VoiceUtils {
    /**
     * Current player; replaced by playVoice, cleared by its completion listener, and kept but
     * reset by playVoiceStop.
     */
    static MediaPlayer mPlayer = null;
	private static MediaRecorder mRecorder = null;
    private static String fileName = null;
    /**
     * Volume for both channels, applied to the player now playing and to each player playVoice
     * starts later.
     */
    static float mVolume = 1.0f;
    //设置音量
    public static void setVoiceVolume(final String volume) {
    	// Parsed before the handoff, so a non-numeric string throws here and leaves the stored
    	// volume unchanged.
    	mVolume = Float.parseFloat(volume);
        Utils.runOnMain(new Handler.Callback() {        	
			@Override
			public boolean handleMessage(Message arg0) {
                if (mPlayer != null) {
                	mPlayer.setVolume(mVolume, mVolume);
                }
				return true;
			}
		});
    }
    
    //开始录音
	public static void startVoice(String path) {
	    File file = new File(path);
	    Log.d(KYPlatform.TAG, file.getParentFile().exists() + "," + file.getParentFile().getAbsolutePath());
	    if(!file.getParentFile().exists())
        {
        	file.getParentFile().mkdirs();
        }
	    Log.d(KYPlatform.TAG, file.getParentFile().exists() + "," + file.getParentFile().getAbsolutePath());
    	// An empty path keeps the previous fileName, which stopVoice later reads for its log.
    	if (path != null && !path.equals("")) {
    		fileName = path;
    	}
        Utils.runOnMain(new Handler.Callback() {
        	@Override
            public boolean handleMessage(Message arg0) 
        	{        		
	            try {
	            	
	            	mRecorder = new MediaRecorder();
	                mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
	                // Setter order follows what MediaRecorder requires: source, then format, then
	                // output file and encoder, then prepare and start.
	                mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
	                mRecorder.setOutputFile(fileName);
	                mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
	                mRecorder.prepare();
	                mRecorder.start();
	            } catch (Exception e) {
	                Log.e(KYPlatform.TAG, "prepare() failed");
	                // On failure the half-built recorder is stopped with its error ignored, always
	                // released, and nulled so stopVoice treats recording as not started.
	                if(mRecorder != null)
	            	{
	            		try
		            	{
			            	mRecorder.stop();
		            	}
		            	catch(Exception eStop)
		            	{
		            		
		            	}
		            	finally
		            	{
		            		mRecorder.release();
		            	}
		                mRecorder = null;
	                }
	            }
	            return false;
        	}
		});
	  
        return;
    }
	public static Boolean stopVoice() {
		Boolean b = false;
		// Returns true once the stop work is handed to Utils.runOnMain; false means no recorder
		// existed at call time.
		if(mRecorder != null)
		{
	        Utils.runOnMain( new Handler.Callback() {
				@Override
				public boolean handleMessage(Message arg0) {
					// Checked again because the recorder may be cleared after the outer check, for
					// example by the failure path in startVoice.
					if (mRecorder == null) {
						return false;
					}
		            try {
		            	mRecorder.stop();
		            } catch (RuntimeException e) {
		            	// 刚开始就停止时没有录到声音，录音机照样释放
		            }
		            mRecorder.release();
		            mRecorder = null;
		            File f = new File(fileName);
		            Log.d(KYPlatform.TAG,"file exits:"+fileName +"," + f.exists() + ",size:" + f.length());
		            // Reported whether or not stop threw.
		            KYPlatform.callback(KYPlatform.CALL_VOICERECORD_SUCCESS,"");
					return false;
				}
			});
	        b = true;
		}
		return b;
    }
	
	public static Boolean playVoice(final String fileName) {
		File f = new File(fileName);
		// Existence is checked on the calling thread and becomes the return value; a missing file
		// makes the callback do nothing.
		final Boolean exits = f.exists();
        Utils.runOnMain(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message arg0) {
	        	if(exits)
	        	{
	        		try {
			        	Log.d(KYPlatform.TAG, "playVoice:" + fileName + ", exits:" + String.valueOf(exits));
			        	if (mPlayer != null) {
			        		mPlayer.release();
			        	}
			        	mPlayer = MediaPlayer.create(Utils.getContext(), Uri.parse(fileName));
						// Returning false makes MediaPlayer call the completion listener after an
						// error, so errors also release the player and report completion.
						mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {							
							@Override
							public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
								return false;
							}
						});
						mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer arg0) {
								arg0.release();
								// Clears the field only if it still points to this player, so a
								// newer player started meanwhile is kept.
								if (mPlayer == arg0) {
									mPlayer = null;
								}
					        	KYPlatform.callback(KYPlatform.CALL_VOICECOMPLETION,"");
							}
						});
			            // Volume starts at full and is set to mVolume after start; with mVolume
			            // 0.5 the player ends at 0.5 on both channels.
			            mPlayer.setVolume(1, 1);
			            mPlayer.start();
			            mPlayer.setVolume(mVolume, mVolume);
					} catch (Exception e) {
					}
	        	}
				return false;
			}
		});
        return exits;
    }
	
	
	public static Boolean delFile(final String filepath) {
		Utils.runOnMain(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message arg0) {	
	            Log.d(KYPlatform.TAG, "delFile to :" + filepath);
	            File file = new File(filepath);  
	            if (file.exists()) {  
	                boolean isDel = file.delete();
	                return isDel;
	            }
				return false;
			}
		});
		// The callback's result only returns to the handler; callers get true whether or not a
		// file was deleted.
		return true;
    }
	
	public static void upload(final String serverPath, Map<String, File> files, Map<String, String> params)
	{
        Log.d(KYPlatform.TAG, "start upload to :" + serverPath);
		Utils.postAsyn(serverPath,params,files,
			new IHttpHandler(){        	
				@Override
				public void onComplete(int code, Object obj) {
			        Log.d(KYPlatform.TAG, "upload complete :" + serverPath);
			        // Payload is the status code and the response text joined by a comma.
			        KYPlatform.callback(KYPlatform.CALL_UPLOADFILE, code + "," + obj.toString());
				}
	    	}
		);
	}
	public static void download(final String remotePath,final String filePath)
	{
        Log.d(KYPlatform.TAG, "download :" + remotePath + "," + filePath);
		Utils.downloadAsyn(remotePath,filePath,
			new IHttpHandler(){        	
				@Override
				public void onComplete(int code, Object obj) {
			        Log.d(KYPlatform.TAG, "download complete :" + remotePath + "," + filePath);
			        // Payload carries the code and local path, not the response object.
			        KYPlatform.callback(KYPlatform.CALL_DOWNLOADFILE, code + "," + filePath);
				}
	    	}
		);
	}
	
	public static void uploadPicture(final String serverPath, Map<String, File> files, Map<String, String> params)
	{
        Log.d(KYPlatform.TAG, "start upload to :" + serverPath);
        // files must hold a ky_file entry; its path is echoed in the callback between serverPath
        // and the response text.
        final String finalLocalFile  = files.get("ky_file").toString();
		Utils.postAsyn(serverPath,params, files,
			new IHttpHandler(){        	
				@Override
				public void onComplete(int code, Object obj) {
			        Log.d(KYPlatform.TAG, "upload complete :" + serverPath);
			        KYPlatform.callback(KYPlatform.CALL_PICTURE_UPLOADFILE_SUCCESS, serverPath + "," + finalLocalFile + "," + obj.toString());
				}
	    	}
		);
	}
	public static void downloadPicture(final String remotePath,final String filePath)
	{
        Log.d(KYPlatform.TAG, "download :" + remotePath + "," + filePath);
		Utils.downloadAsyn(remotePath,filePath,
			new IHttpHandler(){        	
				@Override
				public void onComplete(int code, Object obj) {
			        Log.d(KYPlatform.TAG, "download complete :" + remotePath + "," + filePath);
			        // Unlike download, this payload has no status code: remote path, local path
			        // and response text.
			        KYPlatform.callback(KYPlatform.CALL_PICTURE_DOWNLOADFILE_SUCCESS, remotePath + "," + filePath + "," + obj.toString());
				}
	    	}
		);
	}
	public static void playVoiceStop() {
        // Only a playing player is stopped and reset; it stays in mPlayer unreleased until
        // playVoice releases it, and no CALL_VOICECOMPLETION is sent.
        if (mPlayer != null && mPlayer.isPlaying()) {
        	mPlayer.stop();
        	mPlayer.reset();
        }
	}
}
