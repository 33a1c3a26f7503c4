/*
 * Connects string-based calls from the Cocos2d-x game layer to Android services, using the
 * activity passed to setActivity. Most public methods take a String[] whose useful values start at
 * index 1 and return a String, often "" at once. Work that touches the UI or SDKs is posted
 * through Utils.runOnMain, and its outcome goes back to the game through KYPlatform.callback with
 * a CALL_ code. The activity lifecycle methods log and forward each event the same way.
 * setActivity must come before any call that uses _app, and onCreate must run before onResume or
 * showEditBox, because it builds the input dialog helper they use. The picture flow spans several
 * calls: pressCamera or pressAlbum records the source, customCut stores the crop settings and
 * opens it, and onActivityResult crops or rescales the chosen image into HeadImagePath.
 */
package com.fenrelia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.DeviceIdentifier;
import com.input.InputDialogHelper;
import com.fenrelia.cutpicture.PictureUtils;
import com.fenrelia.utils.DisplayDirection;
import com.fenrelia.utils.DisplayInfoUtils;
import com.fenrelia.voice.VoiceUtils;
import com.fenrelia.voice.VoiceXFUtils;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGLocalMessage;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Many methods here only log and return a fixed value. The block comments mark them as ones that
 * subclasses override for a particular channel SDK.
 */
public class BasePlatform {
	/**
	 * Every system-service lookup, dialog, intent and settings write goes through this activity,
	 * so it is null until setActivity runs.
	 */
	protected Cocos2dxActivity _app;
	
	/**
	 * Looked up on the first getImei call and reused after that.
	 */
	private TelephonyManager tm;	
	/**
	 * This field and the player fields below are filled only by sendData. They are protected, so
	 * subclasses can read the latest player snapshot.
	 */
	protected String roleId;
	protected String nick;
	protected String level;
	protected String gold;
	protected String serverId;
	protected String serverName;
	protected String uniteName;
	protected String vipLevel;
	protected String userName;
	protected String power;
	/**
	 * Last string built by getWifi. A call with fewer than three args returns whatever this still
	 * holds, which is null before the first successful read.
	 */
	private String msg;
	
	/**
	 * Button captions used by showConfirm; WORD_HASLOGIN is the reply of confirmUsername.
	 */
	protected String WORD_COMFIRM = "确定";
	protected String WORD_CANCEL = "取消";
	protected String WORD_HASLOGIN = "已登录";
	/**
	 * Filled by setProcessFileters and read by checkGameSpeed. It stays null until the first
	 * setProcessFileters call.
	 */
	protected String[] _processFileters;
	
	/**
	 * Created in onCreate; onResume and showEditBox use it.
	 */
	private InputDialogHelper mInputDialogHelper;
	
	/**
	 * args[1] picks the key; an unknown key or an array shorter than two gives "". For example,
	 * {"x","sh_vercode"} returns the version code as decimal text, such as "12".
	 */
	public String getValue(String[] args) {
		String result = "";
		if(args.length<2) {
			result = "";
		} else if(args[1].equals("imei")) {
			result = this.getImei();
		} else if(args[1].equals("sh_ver")) {
			result = this.getVersionName();
		} else if(args[1].equals("sh_vercode")) {
			result = String.valueOf(this.getVersionCode());
		} else if(args[1].equals("dev_name")) {
			result = this.getDeviceName();
		} else if(args[1].equals("mac_address")) {
			result = this.getMACAddress();
		} else if(args[1].equals("app_name")) {
			result = Utils.getAppName();
		}
		return result;
	}
	
    /**
     * The clipboard write is posted to the main thread, so the method returns "" before the text
     * is stored. With fewer than two args nothing happens.
     */
    public String setClipBoard(final String[] args){
    	if(args.length>1) {
	    	Utils.runOnMain(new Handler.Callback() {
				
				@Override
				public boolean handleMessage(Message msg) {
					ClipboardManager clip = (ClipboardManager)_app.getSystemService(Context.CLIPBOARD_SERVICE); 
			    	ClipData myClip = ClipData.newPlainText("text", args[1]);
			    	clip.setPrimaryClip(myClip);
			    	print("###setClipBoard:"+args[1]);
			    	return false;
				}
			});
    	}
        return "";
    }
    
    /**
     * Reads on the calling thread. An empty clipboard, or a first item with no text, gives "".
     */
    public String getClipBoard(String[] args){
    	ClipboardManager clip = (ClipboardManager)_app.getSystemService(Context.CLIPBOARD_SERVICE); 
    	ClipData data = clip.getPrimaryClip();
    	// getItemAt(0) is reached only when the clip exists and holds at least one item.
    	CharSequence text = data == null || data.getItemCount() == 0 ? null : data.getItemAt(0).getText();
    	String message = text == null ? "" : text.toString();
    	print(message);
    	print("###getClipBoard"+message);
        return message;
    }
    
    public BasePlatform(){
    }
    
    /**
     * Must be called before any method that uses _app, including onCreate.
     */
    public void setActivity(Cocos2dxActivity app) {
    	this._app = app;
    }
    
    /**
     * Returns the package name, not the display label; getValue's "app_name" key gets its value
     * from Utils.getAppName instead.
     */
    public String getAppName() {
    	return getPackageInfo(_app).packageName;
    }
    
	public String getVersionName() {
    	return getPackageInfo(_app).versionName;
    }
	
	public int getVersionCode() {
    	return getPackageInfo(_app).versionCode;
    }
	
	/**
	 * Returns null if the package lookup throws; the printed stack trace is the only report of the
	 * failure.
	 */
	private PackageInfo getPackageInfo(Context context) {
		PackageInfo pi = null;
		try {
			PackageManager pm = context.getPackageManager();
			pi = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_CONFIGURATIONS);
			return pi;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pi;
	}
	
	/**
	 * Default ids; an override returns the real value.
	 */
	public int getSDKId() {
		return 0;
	}
	
	public int getFenreliaId() {
		return 0;
	}

    /**
     * Any exception, such as a missing phone-state permission, is logged, and the method returns
     * "".
     */
    public String getImei(){
        String imei = "";
        try{
        	if(tm==null) {
        		tm = (TelephonyManager)this._app.getSystemService(Context.TELEPHONY_SERVICE);
        	}
        	
        	imei = DeviceIdentifier.getDeviceId(tm);
        }catch (Exception e) {
        	print(e.getMessage());
			e.printStackTrace();
		}
       
        return imei;
    }
    
    /**
     * Example: MANUFACTURER "samsung" with MODEL "SM-G960F" gives "Samsung SM-G960F". Example:
     * "HTC" with "HTC One" matches the case-sensitive prefix test, so only the model is returned:
     * "HTC One".
     */
    public String getDeviceName() {
    	String manufacturer = Build.MANUFACTURER;
    	String model = Build.MODEL;
	    if (model.startsWith(manufacturer)) {
	        return capitalize(model);
	    } else {
	    	StringBuilder result = new StringBuilder();
	        return result.append(capitalize(manufacturer)).append(" ").append(model).toString();
	    }
	} 
	
	/**
	 * Only the first character is upper-cased, so "xiaomi" becomes "Xiaomi". Null or empty input
	 * gives "".
	 */
	public String capitalize(String s) {
	    if (s == null || s.length() == 0) {
	        return "";
	    }
	    char first = s.charAt(0);
	    if (Character.isUpperCase(first)) {
	        return s;
	    } else {
	        return new StringBuilder().append(Character.toUpperCase(first))
	        		.append(s.substring(1)).toString();
	    }
	} 
	
	/**
	 * Reads the current Wi-Fi connection info on each call; nothing is cached.
	 */
	public String getMACAddress(){
	    WifiManager wifiManager = (WifiManager) this._app.getSystemService(Context.WIFI_SERVICE);   
	    WifiInfo  wInfo = wifiManager.getConnectionInfo();   
	    return wInfo.getMacAddress();    
	}

    public String getTotalMem(){
    	return Utils.getTotalMem();
    }

    public String getAvailMem(){
    	return Utils.getAvailMem();
    }

    /**
     * Every message here is logged at debug level under KYPlatform.TAG.
     */
    public void print(String msg){
        Log.d(KYPlatform.TAG, msg);
    }
	
    /**
     * Both stay "-1" until sendData supplies real values.
     */
    protected String registerTime = "-1";
    protected String levelUpTime = "-1";
    
    /**
     * isDebug returns this, and no method in this class changes it.
     */
    private Boolean _debug = true;
    
    public Boolean isDebug() {
    	return this._debug;
    }

    /**
     * The input helper has to exist before onResume hides its box. The display-direction tracker
     * is set up here, before getScreenInfo attaches its listener. The game is told about creation
     * only after this setup.
     */
    public void onCreate(Bundle sis){
    	print("#onCreate");
    	mInputDialogHelper = new InputDialogHelper();
    	mInputDialogHelper.StartInputDialogHandler(this._app);
    	VoiceXFUtils.initRecognizer(this._app, "YOUR_XF_APP_ID");
    	DisplayDirection.getInstance().init(_app);  
        KYPlatform.callback(KYPlatform.CALL_ONCREATE, "");
    }
    
    /**
     * This and the lifecycle methods below log and forward the event with an empty payload;
     * onWindowFocusChanged sends the focus state as "true" or "false".
     */
    public void onNewIntent(Intent intent){
        print("#onNewIntent");
        KYPlatform.callback(KYPlatform.CALL_ONNEWINTENT, "");
    }
    
	/**
	 * Picks up the result of the album or camera request started by customCut. The album branch
	 * needs RESULT_OK and non-null data; the camera case runs for any resultCode. The shared cut
	 * type then chooses between a plain rescale and the crop activity.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data){
        print("#onActivityResult");
        
        if(requestCode==PictureUtils.REQUEST_ALBUM && resultCode==Activity.RESULT_OK) {
		    if (null != data) {
		        Uri uri = data.getData();
		        if (!TextUtils.isEmpty(uri.getAuthority())) {
		            //查询选择图片
		            Cursor cursor = this._app.getContentResolver().query(
		                        uri,
		                        new String[] {MediaStore.Images.Media.DATA},
		                        null,
		                        null,
		                        null);
		            //返回 没找到选择图片
		            if (null == cursor) {
		                // The early return also skips the CALL_ONACTIVITYRESULT callback at the
		                // end.
		                Toast.makeText(this._app.getApplicationContext(), "图片没找到", Toast.LENGTH_SHORT).show();
		                return;
		            }
		            String picPath;
		            try {
		            	// Only the first row is read. The cursor is closed in finally, even when
		            	// reading the column throws.
		            	cursor.moveToFirst();
		            	picPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
		            } finally {
		            	cursor.close();
		            }
		            // Type 3 writes a rescaled copy to HeadImagePath. Every other type hands the
		            // path, size and type to the crop activity.
		            if(HeadImageCutType == 3){
		            	changePictureSize(picPath);
	        			
		            } else {
		            	PictureUtils.startCropImageActivity(this._app,picPath,HeadImagePath,HeadImageSize,HeadImageCutType);

		            }
		        } else {
		        //外界返回绝对路径
		        	if(HeadImageCutType == 3){
	            	String picPath = uri.getPath();
			            	changePictureSize(picPath);
		            } else {
		            	PictureUtils.startCropImageActivity(this._app,uri.getPath(),HeadImagePath,HeadImageSize,HeadImageCutType);
		            }
		        }
		    }
		}
        
        // The camera result is always read from the fixed temp.jpg path on external storage.
        switch(requestCode){
        case PictureUtils.REQUEST_CAMERA:
        	if(HeadImageCutType == 3){
        		//直接更改图片尺寸
	        	String picPath = Environment.getExternalStorageDirectory() + "/temp.jpg";
	        	changePictureSize(picPath);
			} else {
	        	PictureUtils.startCropImageActivity(this._app,Environment.getExternalStorageDirectory() + "/temp.jpg",HeadImagePath,HeadImageSize,HeadImageCutType);
			}
            break;
        default :
            break;
        }
        
        // Reached for every request code, unless the album branch returned early.
        KYPlatform.callback(KYPlatform.CALL_ONACTIVITYRESULT, "");
    }
    
    public void onResume(){
        print("#onResume");
        //隐藏dialog
        mInputDialogHelper.hideEditBoxMessage();
        KYPlatform.callback(KYPlatform.CALL_ONRESUME, "");
    }
    
    public void onDestroy(){
        print("#onDestroy");
        KYPlatform.callback(KYPlatform.CALL_ONDESTROY, "");
    }
    
    public void onRestart(){
        print("#onRestart");
        KYPlatform.callback(KYPlatform.CALL_ONRESTART, "");
    }
    
    public void onPause(){
        print("#onPause");
        KYPlatform.callback(KYPlatform.CALL_ONPAUSE, "");
    }
    
    public void onStop(){
        print("#onStop");
        KYPlatform.callback(KYPlatform.CALL_ONSTOP, "");
    }
    
    public void onStart(){
        print("#onStart");
        KYPlatform.callback(KYPlatform.CALL_ONSTART, "");
    }
    
    public void onWindowFocusChanged(boolean hasFocus){
        print("#onWindowFocusChanged");
        KYPlatform.callback(KYPlatform.CALL_ONFOCUS, "" + hasFocus);
    }
    
    public void onBackPressed() {
        print("#onBackPressed");
        KYPlatform.callback(KYPlatform.CALL_ONBACKPRESSED, "");
    }
    
    public void onConfigurationChanged(Configuration newConfig) {
        print("#onConfigurationChanged");
        KYPlatform.callback(KYPlatform.CALL_ONCONFIGCHANGED, "");
    }
    
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        print("#onRestoreInstanceState");
        KYPlatform.callback(KYPlatform.CALL_ONRESTOREINSTANCESTATE, "");
    }
    
    public void onSaveInstanceState(Bundle outState) {
        print("#onSaveInstanceState");
        KYPlatform.callback(KYPlatform.CALL_ONSAVEINSTANCESTATE, "");
    }
    
    public void attachBaseContext(Context baseContext) {
        print("#attachBaseContext");
        KYPlatform.callback(KYPlatform.CALL_ATTACHBASECONTEXT, "");
    }
    
    /**
     * A missing, null or empty host gives ""; otherwise resolution is left to Utils.chgHostToIP.
     */
    public String chgHostToIP(final String[] args) {
    	if(args.length>1) {
    		String host = args[1];
	    	if(host!=null && !"".equals(host)) {
		    	return Utils.chgHostToIP(host);
	    	}
    	}
    	return "";
    }

/*##################### 以下方法子类需要重写 #################################*/
    public String showConfirm(final String[] args){
    	// Needs args[1] as the title and args[2] as a tag. The tag is echoed in CALL_DIALOGOK or
    	// CALL_DIALOGCANCEL, so the game can tell which dialog answered. With fewer args, or a
    	// null _app, no dialog is shown; "" is returned at once either way.
    	print("#showConfirm");
        if(args.length>2){
            final String scTips=args[1];
            final String scTag = args[2];
            if(_app!=null){
            	Utils.runOnMain(new Handler.Callback() {
					
					@Override
					public boolean handleMessage(Message msg) {
			    		new AlertDialog.Builder(_app)
	                    .setTitle(scTips)
	                    .setPositiveButton(WORD_COMFIRM, new DialogInterface.OnClickListener() {
	                        @Override
	                        public void onClick(DialogInterface arg0, int arg1) {
	                            KYPlatform.callback(KYPlatform.CALL_DIALOGOK, scTag);
	                        }
	                    })
	                    .setNegativeButton(WORD_CANCEL, new DialogInterface.OnClickListener() {
	                        @Override
	                        public void onClick(DialogInterface arg0, int arg1) {
	                            KYPlatform.callback(KYPlatform.CALL_DIALOGCANCEL, scTag);
	                            // The positive button is dismissed by AlertDialog by default, so
	                            // only the cancel path closes the dialog itself.
	                            arg0.cancel(); 
	                        }
	                    }).create().show();
			    		return false;
					}
				});
            	
            }
        }
        return "";
    }
    
    /**
     * System.exit ends the process right after finish is requested, so no code after this call
     * runs.
     */
    public void exit(final String[] args){
    	print("#exit");
    	_app.finish();
        System.exit(0);
    }
    
    /**
     * Does not navigate back. It posts CALL_SDKEXIT_NOUI with "1" on the main thread and leaves
     * exit handling to the game.
     */
    public void pressback(final String[] args) {
    	print("#pressback");
    	Utils.runOnMain(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				KYPlatform.callback(KYPlatform.CALL_SDKEXIT_NOUI, "1");
				return false;
			}
		});
    }
    
    public void setRestartTime(final String[] args) {
    }
    
    /**
     * Last raw brightness read by getBrightness, on the 0–255 scale.
     */
    int systemBrightness = 0;
    /**
     * Side effect: if automatic brightness is on, it is switched to manual before reading. The raw
     * value, 255 if the setting is missing, is returned as a fraction; for example, 128 gives
     * "0.5019608".
     */
    public String getBrightness(final String[] args) {
    	print("###getBrightness");
    	try {
    		if(Settings.System.getInt(_app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE)== Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC){
    			Settings.System.putInt(_app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
    		}
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
    	systemBrightness = Settings.System.getInt(_app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
    	print("###亮度："+ String.valueOf(systemBrightness/255f));
        return String.valueOf(systemBrightness/255f);
    }
	
	/**
	 * args[1] is a fraction from 0 to 1. It is parsed on the calling thread, so bad text throws
	 * before anything is posted. The window brightness and the system setting are both set; the
	 * system value is truncated, so 0.5 becomes (int)127.5 = 127.
	 */
	public String setBrightness(final String[] args) {
		print("###setBrightness");
		final float bright = Float.parseFloat(args[1]);
		Utils.runOnMain(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				WindowManager.LayoutParams lp = _app.getWindow().getAttributes();
				lp.screenBrightness = bright;
				_app.getWindow().setAttributes(lp);
				Settings.System.putInt(_app.getContentResolver(),  
		                Settings.System.SCREEN_BRIGHTNESS, (int)(bright*255));  
				return false;
			}
		});
		
    	return "";
    }
	
	/**
	 * "1" means offline, "2" means connected over Wi-Fi and "3" means connected some other way.
	 */
	public String getNetworkState(final String[] args) {
		return Utils.isConnected() ? (Utils.isWifi() ? "2" : "3") : "1";
	}
	
	/**
	 * Passing a null receiver returns the sticky battery broadcast without registering anything.
	 * The result is "level#@$state"; for example, 80 while charging gives "80#@$2". If an
	 * exception occurs, the text built so far is returned: "1" initially, or the bare level.
	 */
	public String getBattery(final String[] args) {
		String bat = "1";
		try{
			int temp = 0;
			Intent intent=this._app.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
			// The raw level extra is used as is, without dividing by the battery scale.
			temp = intent.getIntExtra("level", -1);
			bat = String.valueOf(temp);
			int batState = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
            // States not listed below, including unknown, keep "0", the same code as discharging.
            String batStaString = "0";
			switch (batState) {
			case BatteryManager.BATTERY_STATUS_CHARGING:
				//标识当前正在充电
                batStaString = "2";
				break;
			case BatteryManager.BATTERY_STATUS_DISCHARGING:
				//标识当前正在放电
                batStaString = "0";
				break;
			case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
				//标识当前没有充电
                batStaString = "1";
				break;
			case BatteryManager.BATTERY_STATUS_FULL:
				//标识当前已充满
                batStaString = "3";
				break;
			}
			print("###现在的电池电量："+temp+"是否在充电："+batStaString);
            bat = String.format("%s#@$%s",String.valueOf(temp), batStaString);
		}catch(Exception e){
			
		}
		return bat;
	}
    
	/**
	 * The wake-lock handling is done by Utils on the main thread; the caller gets "" at once.
	 */
	public String startLock(final String[] args) {
		print("#startLock");
		Utils.runOnMain(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				Utils.startLock();
				return false;
			}
		});
		return "";
	}

	public String releaseLock(final String[] args) {
		print("#releaseLock");
		Utils.runOnMain(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				Utils.releaseLock();
				return false;
			}
		});
		return "";
	}
	
	/**
	 * Comma-separated; "a,b" becomes {"a","b"}. With fewer than two args the previous filters are
	 * kept.
	 */
	public String setProcessFileters(final String[] args) {
		if(args.length>1) {
			_processFileters = args[1].split(",");
		}
		return "";
	}

	/**
	 * Passes the filters as they are when the posted message runs, null if none were set.
	 */
	public String checkGameSpeed(final String[] args) {
		Utils.runOnMain(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				Utils.checkRunningAppProcessing(_processFileters);
				return false;
			}
		});
		return "";
	}
	
	/**
	 * This and the stubs below only log and return a fixed value.
	 */
	public String initSDK(final String[] args){
		print("#initSDK");
        return "";
	}
	
	public String showLogin(final String[] args){
		print("#showLogin");
        return "";
	}
	
	public String enterUserCenter(final String[] args){
		print("#enterUserCenter");
        return "";
	}

	public String showPayPage(final String[] args){
		print("#showPayPage");
        return "";
	}
	
	/**
	 * args[1] names the event, and each event reads fixed positions. setPlayerInfo reads
	 * args[2..12], and power comes from args[15] only when the array is longer than 15, so
	 * args[13] and args[14] are never read. Fields an event does not list keep their old values,
	 * and an unknown event changes nothing.
	 */
	public String sendData(final String[] args){
		print("#sendData");
        if(args.length>1){
            String callFunc = args[1];
            
            if(callFunc.equals("setPlayerInfo")) {
                roleId = args[2];
                nick = args[3];
                level = args[4];
                gold = args[5];
                serverId = args[6];
                serverName = args[7];
                uniteName = args[8];
                vipLevel = args[9];
                userName = args[10];
                registerTime = args[11];
                levelUpTime = args[12];
                
                if(args.length>15) {
                	power = args[15];
                }
            } else if(callFunc.equals("enterGameServer")) {
            	serverId = args[2];
            	roleId = args[3];
                nick = args[4];
                registerTime = args[5];
                levelUpTime = args[6];
                if(args.length>7) {
                	power = args[7];
                }
            } else if(callFunc.equals("createRole")) {
                nick = args[2];
                registerTime = args[3];
                levelUpTime = args[4];
                if(args.length>5) {
                	power = args[5];
                }
            } else if(callFunc.equals("levelChange")) {
                nick = args[2];
                level = args[3];
                gold = args[4];
                registerTime = args[5];
                levelUpTime = args[6];
                if(args.length>7) {
                	power = args[7];
                }
            }
        }   
        return "";
	}
	
	public String loginOut(final String[] args){
		print("#loginOut");
        return "";
	}

	/**
	 * "false" means the feature is absent in this default.
	 */
	public String hasUserCenter(final String[] args){
		print("#hasUserCenter");
        return "false";
	}
	
	public String hasLoginOut(final String[] args){
		print("#hasLoginOut");
        return "false";
	}
	
    public String getChildChannel(final String[] args){
    	print("#getChildChannel");
        return "";
    }

    /**
     * Returns the "已登录" caption held in WORD_HASLOGIN.
     */
    public String confirmUsername(final String[] args){
    	print("#confirmUsername");
        return WORD_HASLOGIN;
    }
 
 
    public String getSdkSuffix(final String[] args){
    	print("#getSdkSuffix");
        return "default";
    }

/********* push notification*/
    
    public String notifyReg(final String[] values){
        // With an account in values[1], registration is bound to it, and both outcomes report that
        // account through KYPlatform. Without one, registration runs with no callback, so the game
        // gets no result.
        if(values.length>1){
        	final String account = values[1];
        	Utils.runOnMain(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					XGIOperateCallback callback = new XGIOperateCallback(){
		                @Override
		                public	void onSuccess(Object data, int flag) {
		                    KYPlatform.callback(KYPlatform.CALL_REGISTER_SUCCESS,account);
		                }
		                @Override
		                public	void onFail(Object data, int errCode, String msg) {
		                    KYPlatform.callback(KYPlatform.CALL_REGISTER_ERROR,account);
		                }
		            };
		            
		            XGPushManager.registerPush(_app.getApplicationContext(), account, callback);               
					return false;
				}
			});
        } else {
        	Utils.runOnMain(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					XGPushManager.registerPush(_app.getApplicationContext());
					return false;
				}
			});
        }
		return "";
    }
    
    /**
     * The outcome is only logged; the game receives no callback either way.
     */
    public String notifyUnreg(final String[] values){
    	Utils.runOnMain(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				XGIOperateCallback callback = new XGIOperateCallback(){
					@Override
					public void onSuccess(Object arg0, int arg1) {
						Log.d("bztx_xg", String.format("unreg successed, token:%s,  code:%d", arg0.toString(),arg1));
					}
					
					@Override
					public void onFail(Object arg0, int arg1, String arg2) {
						Log.d("bztx_xg", String.format("unreg failed, token:%s,  code:%d, arg2:%s", arg0.toString(),arg1,arg2));
					}
				};
				
				XGPushManager.unregisterPush(_app.getApplicationContext(), callback);
				return false;
			}
		});
        return "";
    }
 
    /**
     * Read synchronously from the push configuration and returned as is.
     */
    public String notifyToken(final String[] values){
		return XGPushConfig.getToken(this._app.getApplicationContext());
    }
    
    public String notifySet(final String[] values){
    	// Needs title, content, date, hour and minute at values[1..5]; they are passed to the
    	// local message as strings, with type 1. Fewer values only log an error.
    	if(values.length>5){
	    	final String title = values[1];
	    	final String content = values[2];
	    	final String date = values[3];
	    	final String HH = values[4];
	    	final String mm = values[5];
	    	
	    	Utils.runOnMain(new Handler.Callback() {
				
				@Override
				public boolean handleMessage(Message msg) {
					XGLocalMessage msgLocal = new XGLocalMessage();
			    	msgLocal.setType(1);
			    	msgLocal.setTitle(title);
			    	msgLocal.setContent(content);
			    	msgLocal.setDate(date);
			    	msgLocal.setHour(HH);
			    	msgLocal.setMin(mm);
			    	XGPushManager.addLocalNotification(_app.getApplicationContext(), msgLocal);
			    	Log.d("bztx_xg", String.format("setNotify add message success: %s, %s, %s %s:%s",title,content,date,HH,mm));
					return false;
				}
			});
    	}
    	else
    	{
    		Log.d("bztx_xg", "setNotify wrong parameter");
    	}
    	return "";
    }
     
    /**
     * Clears the local notifications through the push manager; the log line does not confirm the
     * result.
     */
    public String notifyClean(final String[] values){
    	Utils.runOnMain(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				XGPushManager.clearLocalNotifications(_app.getApplicationContext());
		    	Log.d("bztx_xg", "cleanNofity success");
				return false;
			}
		});
    	
    	return "";
    }
    
    public String notifySetTag(final String[] values){
    	// The "success" log only means the call was made; no library callback is checked.
    	if (values.length>1){
			final String tag = values[1];
			
			Utils.runOnMain(new Handler.Callback() {
				
				@Override
				public boolean handleMessage(Message msg) {
					XGPushManager.setTag(_app.getApplicationContext(), tag);
			    	Log.d("bztx_xg", "setTag success");
					return false;
				}
			});
    	}
    	return "";
    }
    
    public String notifyDelTag(final String[] values){
    	// Same pattern as notifySetTag; the log is written whether or not deletion succeeds.
    	if (values.length>1){
			final String tag = values[1];
			
			Utils.runOnMain(new Handler.Callback() {
				
				@Override
				public boolean handleMessage(Message msg) {
					XGPushManager.deleteTag(_app.getApplicationContext(), tag);
			    	Log.d("bztx_xg", "delTag success");
					return false;
				}
			});
    	}
    	return "";
    }
    
    public String notifyAppId(final String[] values) {
		// Read from manifest meta-data.
		String xgAppid = Utils.getMetaDataStr("XG_V2_ACCESS_ID");
		Log.d("bztx_xg", "###xgAppid:"+xgAppid);
		return xgAppid;
    }
    
    public String notifyAppKey(final String[] values) {
    	// The key is logged only as loaded, never with its value.
    	String xgAppKey = Utils.getMetaDataStr("XG_V2_ACCESS_KEY");
		Log.d("bztx_xg", "###xgAppKey loaded");
		return xgAppKey;
    }
    
    /********************* 语音相关功能 *********************************/
    public String startVoice(final String[] args) {
        // args[1] is the recording path; with fewer args only an error is logged.
        if (args.length > 1) {
            String path = args[1];
            VoiceUtils.startVoice(path);
        } else {
            Log.d(KYPlatform.TAG, "start voice error params.");
        }

        return "";
    }

    /**
     * 停止录音录制   结束录音录制
     */
    public String stopVoice(final String[] args) {
        // The VoiceUtils result is turned into text by string concatenation.
        return "" + VoiceUtils.stopVoice();
    }

    /**
     * 播放语音 播放本地语音，
     * 如果要播放远程的语音，需要调用download方法
     *
     * @param args localUrl
     * @return 空
     */
    public String playVoice(final String[] args) {
        // If the path does not exist, playback is tried on the same path with ".amr" replaced by
        // ".wav". replace changes every occurrence, so "/a/b.amr" becomes "/a/b.wav".
        if (args.length > 1) {
            String localPath = args[1];

            File localFile = new File(localPath);
            if (localFile.exists()) {
                // 本地文件
                VoiceUtils.playVoice(localPath);
            } else {

                VoiceUtils.playVoice(localPath.replace(".amr", ".wav"));
            }

        } else {
            Log.d(KYPlatform.TAG, "play voice error params.");
        }

        return "";
    }

    /**
     * 停止播放语音 暂停播放，并释放资源
     *
     * @return 空
     */
    public String playVoiceStop(final String[] args) {
        // Always returns ""; stopping is left to VoiceUtils.
        VoiceUtils.playVoiceStop();

        return "";
    }

    /**
     * 删除文件 删除删除文件
     *
     * @param args 文件地址
     * @return 空
     */
    public String delFile(final String[] args) {
        // args[1] is the path; with fewer args only an error is logged.
        if (args.length > 1) {

            String path = args[1];
            VoiceUtils.delFile(path);
        } else {
            Log.d(KYPlatform.TAG, "delFile error params.");
        }
        return "";
    }

    /**
     * 上传文件 上传文件
     *
     * @param args 1 远程Url 2本地语音Url 3其它信息内容，多个属性字段用|符号分隔，属性名与值用,分隔
     * @return 空
     */
    public String uploadFile(final String[] args) {
        // Needs the remote URL in args[1] and an existing local file in args[2]. Optional args[3]
        // such as "k1,v1|k2,v2" becomes {k1=v1, k2=v2}. A pair with fewer than two fields is
        // skipped, fields after the second are ignored, and a repeated key keeps its last value.
        // The file is sent under the name "ky_file".
        if (args.length > 2) {
            String remotePath = args[1];
            String localPath = args[2];
            File localFile = new File(localPath);
            if (localFile.exists()) {
                //本地文件存在才可以上传

                String msg = "";
                Map<String, String> msgParams = new HashMap<String, String>();
                Map<String, File> files = new HashMap<String, File>();

                if (args.length > 3) {
                    msg = args[3];
                }

                //解析群取的人ID
                String[] msgList = msg.split("\\|");
                if (msgList.length > 0) {
                    for (String s : msgList) {
                        String[] msgChildList = s.split(",");
                        if (msgChildList.length > 1) {
                            msgParams.put(msgChildList[0], msgChildList[1]);
                        }
                    }
                }
                files.put("ky_file", localFile);
                VoiceUtils.upload(remotePath, files, msgParams);
            } else {
                Log.e(KYPlatform.TAG, "uploadFile, the local file is not exits.");
            }
        } else {
            Log.e(KYPlatform.TAG, "uploadFile error params.");
        }
        return "";
    }

    /**
     * 下载文件 下载文件
     *
     * @param args 1 远程Url 2本地语音Url
     * @return 空
     */
    public String downloadFile(final String[] args) {
        // Needs a remote URL and a local target path; the transfer is left to VoiceUtils.
        if (args.length > 2) {
            String remotePath = args[1];
            String localPath = args[2];
            VoiceUtils.download(remotePath, localPath);
        } else {
            Log.e(KYPlatform.TAG, "downloadFile error params.");
        }
        return "";
    }
    
    /********************* 讯飞语音相关功能 *********************************/

    public String startXunfeiVoice(final String[] args) {
        // Recognition is started on the main thread with the path from args[1].
        if (args.length > 1) {
            final String path = args[1];

            Utils.runOnMain(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					VoiceXFUtils.StartXFVoiceWithPath(path);
					return false;
				}
			});
        } else {
            Log.e(KYPlatform.TAG, "startXunfeiVoice error params.");
        }

        return "";
    }

    /**
     * Returns "true" before the posted stop has run.
     */
    public String stopXunfeiVoice(final String[] args) {
    	Utils.runOnMain(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				VoiceXFUtils.StopXFVoic();
				return false;
			}
		});
        return "true";
    }
    	/********************* 设置音量*********************************/


    	  public String setVoiceVolume(final String[] args) {
    	        // args[1] is passed to VoiceUtils as raw text; an array with fewer than two
    	        // elements throws here.
    	        if (args[1] != null) {
    	        	VoiceUtils.setVoiceVolume(args[1]);   	               
    	        }
    			return "";
    	    }
    	  
    	  /********************* 获取wifi信息*********************************/
    	  
    	  private WifiManager wifiManager= null;
    	  /**
    	   * The manager is cached after the first getWifi call; the info is read again each call.
    	   */
    	  private WifiInfo wifiInfo=null;
    	    /**
    	     * Needs at least three args, although none is read. The result lists, separated by
    	     * commas: the signal level on a 10-step scale, RSSI, BSSID, the hidden flag, the IP as
    	     * a raw int, link speed, MAC, network id and SSID. An exception sets the result to "".
    	     */
    	    public String getWifi(final String[] args) {

    	    	if(args.length>2){
    	    		try{
    	    			if(wifiManager==null){
    	    				wifiManager=(WifiManager) _app.getSystemService(Context.WIFI_SERVICE);
    	    			}
    	    			wifiInfo=wifiManager.getConnectionInfo();
    	    			
    	             msg= String.format("%d,%d,%s,%b,%d,%d,%s,%d,%s", WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 10),
	    	    			 wifiInfo.getRssi(),	    	                    
    	                     wifiInfo.getBSSID(),
    	                     wifiInfo.getHiddenSSID(),
    	                     wifiInfo.getIpAddress(),
    	                     wifiInfo.getLinkSpeed(),
    	                     wifiInfo.getMacAddress(),
    	                     wifiInfo.getNetworkId(),
    	                     wifiInfo.getSSID()
    	             );
    	    			return msg;
    	                
    	    		}catch(Exception e){
    	    			msg = "";
    	    		}
        	  
    	    	}
    	    	return msg;
    	    }
    	/***************上传文件***********************/
    	    public String uploadPictureFile(final String[] args) {
    	        // Works like uploadFile, but each "a,b" pair in args[3] is also parsed as two
    	        // integers. PictureUtils.createBitmap is called with them, and the result
    	        // overwrites the local file before upload. Several pairs rewrite the file in turn,
    	        // and a non-numeric pair throws NumberFormatException.
    	        if (args.length > 2) {
    	            String remotePath = args[1];
    	            String localPath = args[2];
    	            File localFile = new File(localPath);
    	            if (localFile.exists()) {
    	                //本地文件存在才可以上传

    	                String msg = "";
    	                Map<String, String> msgParams = new HashMap<String, String>();
    	                Map<String, File> files = new HashMap<String, File>();

    	                if (args.length > 3) {
    	                    msg = args[3];
    	                }

    	                //解析群取的人ID
    	                String[] msgList = msg.split("\\|");
    	                if (msgList.length > 0) {
    	                    for (String s : msgList) {
    	                        String[] msgChildList = s.split(",");
    	                        if (msgChildList.length > 1) {
    	                            msgParams.put(msgChildList[0], msgChildList[1]);
    	                           int a =Integer.parseInt( msgChildList[0]);
    	                            int b=Integer.parseInt(msgChildList[1]);
    	                           Bitmap bitmap = PictureUtils.createBitmap(localPath, a, b);
    	                           
    	                           PictureUtils.savaBitmapForPath(bitmap, localPath);
    	                            
    	                        }
    	                    }
    	                }
    	                files.put("ky_file", localFile);
    	                VoiceUtils.uploadPicture(remotePath, files, msgParams);
    	            } else {
    	                Log.e(KYPlatform.TAG, "uploadFile, the local file is not exits.");
    	            }
    	        } else {
    	            Log.e(KYPlatform.TAG, "uploadFile error params.");
    	        }
    	        return "";
    	    }
    	    
    	    
    	    /**
    	     * 下载文件 下载文件
    	     *
    	     * @param args 1 远程Url 2本地语音Url
    	     * @return 空
    	     */
    	    public String downloadPictureFile(final String[] args) {
    	        // Same argument layout as downloadFile, using the picture download in VoiceUtils.
    	        if (args.length > 2) {
    	            String remotePath = args[1];
    	            String localPath = args[2];
    	            VoiceUtils.downloadPicture(remotePath, localPath);
    	        } else {
    	            Log.e(KYPlatform.TAG, "downloadFile error params.");
    	        }
    	        return "";
    	    }
    	    
    	 	/**
    	 	 * This and the next few methods are stubs that return "".
    	 	 */
    	 	public String chkServerlist(final String[] args){
    	 		return "";
    	 	}
    	 	
    	 		
    	 	/**
    	 	 * 
    	 	 * 天翼客服反馈入口
    	 	 * @param args
    
    	 	 */
    	 	public String showPrevent(final String[] args){
    	 		return "";
    	 	}
    	 	
    	 	/*
    	     * 触发设备震动
    	     */

/*##################### 方法 需要重写 #################################*/
    	 	
    	 	 public String vibrate(final String[] args) {
    	         // args[1] is a whole number of seconds, converted to milliseconds; "2" vibrates
    	         // for 2000 ms.
    	         Vibrator v = (Vibrator)this._app.getSystemService(Context.VIBRATOR_SERVICE);
    	            if (args[1] != null) {
    	                v.vibrate(Integer.parseInt(args[1]) * 1000);
    	            }

    	         return "";
    	     }

    	 	public String chkANTI(final String[] args){
    	 		return "";
    	 	}
    	 	
    	 	/** 
		 * result字符串代表各种不同的情况
		 * 77- 防沉迷页面接口开放
		 * 59-个人中心按钮开放
		 * 1041- 聊天界面
		 * 1006- 荣誉天翼
		 * 1000-渠道租号
		 *  
	    * */

    		
    		public String  isSupport(final String[] args){
    			// Echoes args[1] when it parses to a supported code, and returns "" otherwise.
    			// Because the original text is echoed, "077" parses to 77 and returns "077". Text
    			// that is not a number throws NumberFormatException.
    			String SupportNumber="";
    			if(args.length>1){
    				
    				int number = Integer.parseInt(args[1]);
    				
    				print("###Supportnumber:"+number);
    				switch (number) {
    				case 59:
    					SupportNumber=args[1];
    					break;
    				case 77:
    					SupportNumber=args[1];
    					break;
    				case 1000:
    					SupportNumber=args[1];
    					break;
    				case 1006:
    					SupportNumber=args[1];
    					break;
    				case 1041:
    					SupportNumber=args[1];
    					break;
    				default :
    					break;
    				}
    			}
				return SupportNumber;
    			
       	 		
       	 	}
    		
    		/**
    		 * 
    		 * 在线客服
    		 * @return
    		 */
    		
    		public String pressCustomerService(final String[] args){
    	 		// Stub returning "".
    	 		return "";
    	 	}
    		
    		/**
    		 * SVIP
    		 * 
    		 * 
    		 * */
    		public String pressSVIP(final String[] args){
    	 		// Stub returning "".
    	 		return "";
    	 	}
    		
    		/**
    		 * Set by pressCamera or pressAlbum and read by customCut; the default false opens the
    		 * album.
    		 */
    		boolean selectCamera;
    		
    		/**
    		 * 选择相机
    		 */
    		public String pressCamera(final String[] args){
    			// Only records the choice and echoes args[1] through CALL_SELECTPICTURE_SUCCESS.
    			// Nothing opens until customCut is called.
    			selectCamera =true;
    			if (args[1] != null) {
					KYPlatform.callback(KYPlatform.CALL_SELECTPICTURE_SUCCESS, args[1]);
				}

        		 return "";
        	 	}
    		
    		/**
    		 * 选择相册
    		 */
    		public String pressAlbum(final String[] args){
    			// Same as pressCamera, but records the album as the source.
    			selectCamera =false;
    			if (args[1] != null) {
					KYPlatform.callback(KYPlatform.CALL_SELECTPICTURE_SUCCESS, args[1]);
				}
        		 return "";
        	 	}
    		
    		
    		/**
    		 * 裁切类型，3 时只缩放不裁切
    		 */
    		int HeadImageCutType = 1;
    		/**
    		 * Output file for both cropping and rescaling; customCut can replace it.
    		 */
    		String HeadImagePath = Environment.getExternalStorageDirectory().getPath() + "/clip.png";
    		/**
    		 * Parsed as an int each time it is used, as both width and height; "300" means
    		 * 300×300.
    		 */
    		String HeadImageSize = "300";
			/**
			 * 
			 * 自定义裁切图片
			 * 
			 * **/
    		public String customCut(final String[] args) {
    			// args[2] is the output path, args[3] the cut type and args[4] the size. With five
    			// or fewer args the earlier settings are kept. The picker result comes back
    			// through onActivityResult.
    			if(args.length > 4){
    		    	this.HeadImagePath = args[2];
    				this.HeadImageSize = args[4];
    				this.HeadImageCutType = Integer.parseInt(args[3]);

    			}
        		if(this.selectCamera){
    				PictureUtils.startCamera(this._app);
    			} else {
    				PictureUtils.startAlbum(this._app);
    			}
        		 return "";
        }
    		
    		/**
    		 * Each axis is scaled on its own to the target size, so the aspect ratio is not kept.
    		 * For example, 1200×900 with size 300 gives factors 0.25 and 0.333, which produce
    		 * 300×300. The result is written to HeadImagePath, not back to the source.
    		 */
    		public void changePictureSize(String path){
    			int SizeW = Integer.parseInt(HeadImageSize);
    	    	int SizeH = Integer.parseInt(HeadImageSize);
    			BitmapFactory.Options newOpts = new BitmapFactory.Options();
    			newOpts.inJustDecodeBounds = false;
    			Bitmap bm = BitmapFactory.decodeFile(path, newOpts);
    			int srcWidth = newOpts.outWidth;  
    		    int srcHeight = newOpts.outHeight;  
    		    float saW = (float) SizeW / srcWidth;  
    		    float saH = (float) SizeH / srcHeight;
    		    Matrix matrix = new Matrix();  
    		    matrix.setScale(saW, saH);
    		    
    		    Bitmap finalBitmap = Bitmap.createBitmap(bm, 0, 0, srcWidth, srcHeight,  
    		            matrix, true); 
    		    
    			PictureUtils.savaBitmapForPath(finalBitmap, HeadImagePath);
    		}
    		
    		public String changePictureName(final String[] args){
    				String oldPicPath = args[1];
        	    	String newPicPath = args[2];
        	    	// The int size is widened to float for PictureUtils.ratio, and the same value
        	    	// is used for both sides.
        	    	float size = Integer.parseInt(HeadImageSize);
        			Bitmap bit = PictureUtils.ratio(oldPicPath, size,size );
    	    	PictureUtils.savaBitmapForPath(bit, newPicPath);
    	    	// Returns the new path, as given in args[2].
    	    	return args[2];
    		}
    		
    		/**
        	 * 获取当前内存大小
        	 * @return
        	 */
        	public String getMemory(){
        		// Concatenation turns the Utils.getMemory value into text.
        		return ""+Utils.getMemory();
        	}
    		
    		public String showEditBox(final String[] args) {
        		// args[1] is optional starting text. The length, position, size and dimension
        		// values are fixed strings. This needs mInputDialogHelper, which onCreate creates.
        		if(args.length > 0) {
        			String content = "";
        			if(args.length > 1) {
        				content = args[1];
				}
        			String strMaxLength = "120";
        			String strX = "80";
        			String strY = "150";
        			String strSize = "60";
        			String strWidth = "60";
        			String strHeight = "60";
        			mInputDialogHelper.showInputDialog(_app, content, strMaxLength,strX,strY,strSize,strWidth,strHeight);
        		}
        		return "";
        	}

    		/**
        	 * 横竖屏设置
        	 * @param args
        	 * @return
        	 */
        	public String setScreenOrientation(final String[] args){
				// "0" asks for landscape and "1" for reverse landscape; any other value lets the
				// sensor choose between the two.
				if(_app == null || args.length < 2){
					return "";
				}
				if("0".equals(args[1])){
					_app.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}else if("1".equals(args[1])){
					_app.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
				}else{

					_app.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
				}
        		return "";
        	}
        	/**
        	 * 运行时网页  
        	 * @param args
        	 * @return
        	 */
        	public String showBrowser(final String[] args){
				// Opens args[1] with a VIEW intent on the main thread. The URI is handed to
				// whatever activity accepts it.
				if(args.length > 1){
					final String url = args[1];
					Utils.runOnMain(new Handler.Callback() {
						@Override
						public boolean handleMessage(Message msg) {

							Intent intent=new Intent();
							intent.setAction("android.intent.action.VIEW");
							Uri content_url = Uri.parse(url);
							intent.setData(content_url);
							_app.startActivity(intent);

							return false;
						}
					});

				}
        		return "";
        	}

        	public String showYYBBtn(final String[] args){
        		// This and the sharing and authorization methods below are stubs that return "".
        		return "";
        	}
        	
        	/**
        	 * 运行时获取分享平台列表
        	 * @param args
        	 * @return
        	 */
        	
        	public String getPlatformList(final String[] args){
        		return "";
        	}
        	 
        	/**
        	 * 运行时第三方客户端是否有效
        	 * @param args
        	 * @return
        	 */
        	
        	public String isClientValid(final String[] args){
        		return "";
        	}
        	
        	/**
        	 * 运行时分享
        	 * @param args
        	 * @return
        	 */
        	public String share(final String[] args){
        		return "";
        	}
        	
        	/**
        	 * 运行时 是否支持用第三方账号登陆
        	 * @param args
        	 * @return
        	 */
        	
        	public String isSupportAuthorize(final String[] args){
        		return "";
        	}
        	
        	

        	/**
        	 * 运行时 用第三方账号登陆
        	 * @param args
        	 * @return
        	 */
        	public String authorize(final String[] args){
        		return "";
        	}
        	
        	
        	/**
        	 * 运行时 第三方账号是否登陆
        	 * @param args
        	 * @return
        	 */
        	public String isAuthorize(final String[] args){
        		return "";
        	}
        	
        	/**
        	 * 运行时 删除登陆，解除绑定
        	 * @param args
        	 * @return
        	 */
        	public String removeAuthorize(final String[] args){
        		return "";
        	}
        	
        	
        	/**
        	 * 运行时 获取第三方账号信息
        	 * @param args
        	 * @return
        	 */
        	public String getUserInfo(final String[] args){
        		return "";
        	}
        	
        	//保存图片到相册
        	public String saveImageToAlbum(final String[] args) {
        		// Saving is left to Utils.saveImageToGallery; with fewer than two args nothing
        		// happens.
        		if(args.length > 1){
        			final String imagepath = args[1];
        			Utils.saveImageToGallery(this._app, imagepath);
        		}
        		return "";
        	}
        	   
        	public String changeFriends(final String[] args){
        		return "";
        	}
        	
        	public String getScreenInfo(final String[] args){
        		// Sends the screen info once now, and again from the listener after each change of
        		// display direction. The data goes back through CALL_SCREENINFO, not through the
        		// return value.
        		noticeNotchsupport();
        		DisplayDirection.getInstance().setDirectionChangeListener(new DisplayDirection.DirectionChangeListener() {
					@Override
					public void onDirectionChange(int oldDirection, int newDirection) {
						noticeNotchsupport();
					}
				});
        		return "";
        	}
        	
        	/**
        	 * The payload is "1,", then the four values from DisplayInfoUtils, then display width,
        	 * height and the current direction plus one. For example, direction 0 is sent as 1.
        	 */
        	private void noticeNotchsupport(){
        		DisplayInfoUtils.notchsupport(_app, new DisplayInfoUtils.NotchParamsListener() {
                	@Override
                     public void onNotchParams(int[] notchParams) {
						int[] displaySize = DisplayInfoUtils.getDisplaySize(_app);
						int currentDirection = DisplayDirection.getInstance().getCurrentDirection(_app);
						String ret = String.format("1,%s,%s,%s,%s,%s,%s,%s", notchParams[0],notchParams[1],notchParams[2],notchParams[3],
									displaySize[0],displaySize[1],currentDirection+1);
						KYPlatform.callback(KYPlatform.CALL_SCREENINFO, ret);
                     }
					});
        	}
}
