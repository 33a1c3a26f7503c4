/*
 * Bridges Cocos2d-x JavaScript and Android native code through static state shared by every call.
 * JS calls jsCall with fields joined by "#@$", the first field being a decimal opcode from the JS_
 * constants. The switch hands the whole field array to the matching method of the current
 * BasePlatform and returns that method's string, or an empty string. Native code reports back
 * through callback, which wraps a CALL_ code and payload in JSON and evaluates a call to the JS
 * function registered with JS_SET_CALLBACK on the GL thread. initActivity should run first,
 * because callback posts through the stored activity.
 */
package com.fenrelia;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cocos2d-x 平台接口
 */

public class KYPlatform {
	/**
	 * Starts as the class name, but setActivity replaces it with the application name, so log
	 * lines written after initialisation carry the app name as their tag.
	 */
	public static String TAG = "KYPlatform";

	// JS调用平台方法
	public final static int JS_VERSION_NAME = 0x1;
	/**
	 * Opcodes arrive as decimal text because jsCall uses Integer.parseInt, so JS_SHOW_TIP (0x4) is
	 * sent as "4" and JS_SHOWKEYBOARD (0x3E8) as "1000". The values are sparse and not in order;
	 * for example, nothing is defined between 0x1F and 0x29.
	 */
	public final static int JS_APP_NAME = 0x2;
	public final static int JS_PACKAGE_NAME = 0x3;
	public final static int JS_SHOW_TIP = 0x4;
	public final static int JS_SET_CALLBACK = 0x5;
	public final static int JS_GET_SDK_ID = 0x6;
	public final static int JS_CHGHOSTTOIP =0x7;
	
	public final static int JS_SHOWCONFIRM = 0x8;
	public final static int JS_EXIT = 0x9;
	public final static int JS_PRESSBACK = 0xA;
	public final static int JS_SETRESTARTTIME =0xB;
	
	public final static int JS_GETNETWORKSTATE =0xC;
	public final static int JS_STARTLOCK =0xD;
	public final static int JS_RELEASELOCK =0xE;
	public final static int JS_SET_PROCESSFILTERS =0xF;
	public final static int JS_CHECKGAMESPEED =0x10;
	
	public final static int JS_GETWIFI =0x11;
	public final static int JS_GETBATTERY =0x12;
	public final static int JS_GET_BRIGHTNESS =0x13;
	public final static int JS_SET_BRIGHTNESS =0x14;
	public final static int JS_INITSDK =0x15;
	public final static int JS_SHOWSDKLOGINPAGE =0x16;
	public final static int JS_ENTERSNSCENTER = 0x17;
	public final static int JS_SHOWPAYPAGE = 0x18;
	public final static int JS_SENDDATA = 0x19;
	public final static int JS_LOGINOUT = 0x1A;
	public final static int JS_HASUSERCENTER =0x1B;
	public final static int JS_HASLOGINOUT =0x1C;
	public final static int JS_GETCHILDCHANNEL =0x1D;
	
	public final static int JS_CONFIRMUSERNAME = 0x1E;
	public final static int JS_GETSDKSUFFIX = 0x1F;
	
	/**
	 * Notification opcodes; each is forwarded unchanged to the matching notify* method of the
	 * platform.
	 */
	public final static int JS_REGNOTIFY = 0x29;
	public final static int JS_UNREGNOTIFY = 0x2A;
	public final static int JS_NOTIFYTOKEN = 0x2B;
	public final static int JS_SETNOTIFY = 0x2C;
	public final static int JS_CLEANNOTIFY = 0x2D;
	public final static int JS_SETTAG =0x2E;
	public final static int JS_DELTAG =0x2F;
	public final static int JS_NOTIFYAPPID =0x30;
	public final static int JS_NOTIFYAPPKEY =0x31;
	
	public final static int JS_STARTVOICE = 0x32;
	public final static int JS_STOPVOICE = 0x33;
	public final static int JS_PLAYVOICE = 0x34;
	
	public final static int JS_DELFILE = 0x35;
	public final static int JS_UPLOADFILE = 0x36;
	public final static int JS_DOWNLOADFILE = 0x37;
	public final static int JS_STARTXUNFEIVOICE = 0x38;
	public final static int JS_STOPXUNFEIVOICE = 0x39;
	public final static int JS_SETVOLUME =0x3A;
	public final static int JS_PLAYVOICE_STOP = 0x3B;
	
	public final static int JS_CUSTOMERSERVICE =0x3D;
	public final static int JS_SVIPPAGE = 0x3E;
	public final static int JS_SELECTCAMERA =0x3F;
	public final static int JS_SELECTALBUM = 0x40;
	public final static int JS_CUSTOMCUT = 0x41;
	public final static int JS_CHANGE_PICTURE_NAME =0x42;
	public final static int JS_PICTURE_UPLOADFILE = 0x43;
	public final static int JS_PICTURE_DOWNLOADFILE = 0x44;
	
	public final static int JS_GET_DEVICENAME = 0x47;
	public final static int JS_GET_MACADDRESS = 0x48;
	public final static int JS_GET_MEMORY = 0x49;
	public final static int JS_GET_TOTALMEM = 0x4A;
	public final static int JS_GET_AVAILMEM = 0x4B;
	
	/**
	 * JS_CHK_SERVERLIST (0x4D) is declared before JS_CLOSEKEYBOARD (0x4C); declaration order has
	 * no effect on dispatch.
	 */
	public final static int JS_CHK_SERVERLIST = 0x4D;
	public final static int JS_CLOSEKEYBOARD = 0x4C;
	public final static int JS_SHOW_ANTIVIEW = 0x52;
	public final static int JS_CHK_ANTI = 0x51;
	
	public final static int JS_ISSUPPORT = 0x63;
	public final static int JS_NATIVE_VIBRATE = 0x62;
	
	public final static int JS_SHOWKEYBOARD = 0x3E8;//1000
	public final static int JS_GETSCREENINFO = 0x3E9;//1001
	public final static int JS_GETALLVALUE = 0x3EA;//1002
	public final static int JS_SETCLIPBOARD = 0x3EB;//1003
	public final static int JS_GETCLIPBOARD = 0x3EC;//1004
	public final static int JS_SETSCREENORT = 0x3ED;//1005	
	public final static int JS_SHOWBROWSER = 0x3EE;//1006

	public final static int JS_SAVETOALBUM = 0x3EF;//1007
	//安卓平台定义开始
	public final static int JS_GETPLATFORMLIST_AND = 0x410;//1040
	public final static int JS_ISCLIENTVALID_AND = 0x411;//1041
	public final static int JS_SHARE_AND = 0x412;//1042
	public final static int JS_ISSUPPORTAUTHORIZE_AND = 0x413;//1043
	public final static int JS_AUTHORIZE_AND = 0x414;//1044
	public final static int JS_ISAUTHORIZE_AND = 0x415;//1045
	public final static int JS_REMOVEAUTHORIZE_AND = 0x416;//1046
	public final static int JS_GETUSERINFO_AND = 0x417;//1047
	//Ios定义开始
    public final static int JS_SHARE_IOS =0x41B;//1051
    public final static int JS_ISSUPPORTAUTHORIZE_IOS =0x41C;//1052
    public final static int JS_GETUSERINFO_IOS =0x41D;//1053
    public final static int JS_ISSUPPORTXLWEB_IOS =0x41E;//1054
    public final static int JS_LOGOUTXLWEB_IOS =0x41F;//1055

	public final static int JS_SHOWYYB = 0x44C;//1100
	public final static int JS_FRIENDS = 0x834;//2100

	// java回调JS的事件码
	public final static int CALL_ONRESUME = 101;
	public final static int CALL_ONDESTROY = 102;
	public final static int CALL_ONPAUSE = 103;
	public final static int CALL_ONSTART = 104;
	public final static int CALL_ONSTOP = 105;
	public final static int CALL_ONNEWINTENT = 106;
	public final static int CALL_ONACTIVITYRESULT = 107;
	public final static int CALL_ONRESTART = 108;
	public final static int CALL_ONCREATE = 109;
	public final static int CALL_ONFOCUS = 110;
	public final static int CALL_ONBACKPRESSED = 111;
	public final static int CALL_ONCONFIGCHANGED = 112;
	public final static int CALL_ONRESTOREINSTANCESTATE = 113;
	public final static int CALL_ONSAVEINSTANCESTATE = 114;
	public final static int CALL_ATTACHBASECONTEXT = 115;
	public final static int CALL_INITCOMPLETE = 141;
	public final static int CALL_SDKINITFAILED = 142;
	public final static int CALL_SDKLOGINSUCCESS = 143;
	public final static int CALL_SDKLOGINERROR = 144;
	public final static int CALL_SDKLOGCANCEL = 145;
	public final static int CALL_SDKPAYSUCCESS = 146;
	public final static int CALL_SDKPAYFAILED = 147;
	public final static int CALL_SDKPAYCANCEL = 148;
	public final static int CALL_SDKLOGOUT_SUCCESS = 149;
	public final static int CALL_SDKLOGOUT_FAILED = 150;
	public final static int CALL_SDKLOGOUT_NOAPI = 151;
	public final static int CALL_SDKPRESWITCH_ACCOUNT = 152;
	public final static int CALL_SDKAFTERSWITCH_ACCOUNT = 153;
	public final static int CALL_SDKBINDACCOUNT = 154;
	public final static int CALL_SDKEXIT_NOUI = 155;
	public final static int CALL_SDKEXIT_UI_CONTINUE = 156;
	public final static int CALL_SDKEXIT_UI_CANCEL = 157;
	public final static int CALL_SDKEXIT_ERROR = 158;
	
	public final static int CALL_USERSPEED = 125;
	public final static int CALL_SCREENINFO = 221;
	public final static int CALL_DIALOGCANCEL = 123;
	public final static int CALL_DIALOGOK = 122;
	public final static int CALL_PRESSBACK = 121;
	public final static int CALL_APP_TIP = 124;//请求弹出Tip消息
	public final static int CALL_CHK_SERVERLIST = 186;
	public final static int CALL_CHK_ANTI_SUCCESS = 187;
	public final static int CALL_CHK_STATUS = 188;
	public final static int CALL_PAY_LIMIT = 189;
    public final static int CALL_SHOWPOP =185;
	public final static int CALL_SELECTPICTURE_SUCCESS = 191;
	public final static int CALL_CUTPICTURE_SUCCESS = 192;
	public final static int CALL_PICTURE_UPLOADFILE_SUCCESS = 193;
	public final static int CALL_PICTURE_DOWNLOADFILE_SUCCESS = 194;
	public final static int CALL_INPUTMESSAGE = 211;
	public final static int CALL_COMMITINPUT = 212;
	public final static int CALL_INPUTBTNDONE = 213;
	public final static int CALL_ONINPUTCLICK = 214;
	public final static int CALL_INPUTBTNCANCEL = 215;
	public final static int CALL_CANCELINPUT = 216;
	/**
	 * Hex literals here are ordinary ints, so CALL_DOWNLOADFILE (0XAC) reaches JS as "172" and
	 * CALL_REGISTER_SUCCESS (0XC9) as "201".
	 */
	public final static int CALL_DOWNLOADFILE=0XAC;
	public final static int CALL_UPLOADFILE=0XAB;
	public final static int CALL_VOICECOMPLETION=0XAD;
	public final static int CALL_VOICERECORD_SUCCESS=0XAE;
	public final static int CALL_VOICETRANSLATION_SUCCESS=0XAF;
	public final static int CALL_REGISTER_SUCCESS=0XC9;
	public final static int CALL_REGISTER_ERROR=0XCA;
	public final static int CALL_GETPLATFORMLIST_AND = 231;
	public final static int CALL_ISCLIENTVALID_AND = 232;
	public final static int CALL_SHARE_AND = 233;
	public final static int CALL_ISSUPPORTAUTHORIZE_AND = 234;
	public final static int CALL_AUTHORIZE_AND = 235;
	public final static int CALL_ISAUTHORIZE_AND = 236;
	public final static int CALL_REMOVEAUTHORIZE_AND = 237;
	public final static int CALL_GETUSERINFO_AND = 238;
    public final static int CALL_SAVETOALBUM = 241;
    public final static int CALL_GETPLATFORMLIST_IOS = 222;
    public final static int CALL_GETUSERINFO_IOS = 223;
    public final static int CALL_ISSUPPORT_IOS = 224;
    public final static int CALL_XINAWEBISSUPPORT_IOS = 225;
    public final static int CALL_XINAWEBLOGOUT_IOS = 226;
    
    /**
     * Activity stored by initActivity; callback posts its JS evaluation through this object.
     */
    private static Cocos2dxActivity _app = null;
	/**
	 * Name of a global JS function, set only by the JS_SET_CALLBACK opcode. While it is null,
	 * callback just logs. A later non-empty name replaces the earlier one, and an empty name is
	 * ignored.
	 */
	private static String _callback = null;
	/**
	 * Platform that receives every forwarded opcode and lifecycle event; getPlatform creates a
	 * default when this field is empty.
	 */
	private static BasePlatform _platform = null;
	
	/**
	 * The order matters: the activity is stored first so that setPlatform can pass the same
	 * activity to the platform.
	 */
	public static void initActivity(Cocos2dxActivity root, BasePlatform base){
		setActivity(root);
		setPlatform(base);
	}
	private static void setActivity(Cocos2dxActivity root){
		_app = root;
		// Utils receives the activity before getAppName runs, and every later log line in this
		// class then uses the returned name as its tag.
		Utils.setContext(_app);
		
		TAG = Utils.getAppName();
	}
	private static void setPlatform(BasePlatform base){
		_platform = base;
		// The platform gets the same activity object held in _app, so native work and JS callbacks
		// share one activity.
		_platform.setActivity(_app);
	}
	/**
	 * Created lazily and without synchronisation. Forwarders and jsCall that run before
	 * initActivity therefore get a BasePlatform whose setActivity was never called by this class.
	 */
	public static BasePlatform getPlatform(){
		if(_platform == null){
			_platform = new BasePlatform();
		}
		return _platform;
	}
	private static String[] paramStr2List(String paramStr ){
		// The regex escapes '$', so the separator is the literal text "#@$". A limit of -1 keeps
		// trailing empty fields: "4#@$hi#@$" splits into ["4", "hi", ""]. An empty input gives
		// [""], so the array always has at least one element.
		return paramStr.split("#@\\$", -1);
	}

	/** 返回键按下时通知JS */
	public static void dispatchKeyEvent(KeyEvent event) {

		// Only the first key-down of the back key is reported. Key-up events and auto-repeats
		// while the key is held are ignored, so one press sends a single CALL_PRESSBACK with an
		// empty payload.
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
			callback(CALL_PRESSBACK, "");
		}
	}
	/** 返回调用结果 */
	public static String jsCall(String paramStr){
		// Writes the raw request to standard output, not to the Android log.
		System.out.println("#jsCall:" + paramStr);
		String ret = "";
		String[] params = paramStr2List(paramStr);
		// split never returns an empty array, so this check always passes for a non-null string.
		if(params.length > 0) {
			String funcStr = params[0];
			// Stays 0 if parsing fails. No opcode is 0, so bad or empty input reaches the default
			// branch and returns "".
			int func = 0;
			try {
				func = Integer.parseInt(funcStr);
			} catch (Exception e) {
				// The parse failure is only logged; jsCall itself does not throw for bad opcodes.
				Log.e(TAG, e.getMessage());
			}
			
			// Every branch passes the full array, including params[0] (the opcode). Platform
			// methods therefore read their own arguments starting at index 1.
			switch(func) {
				case JS_VERSION_NAME:{  //获取版本名
					ret = Utils.getVersionName();
				}break;
				case JS_APP_NAME:{      //获取程序名
					ret = Utils.getAppName();
				}break;
				case JS_PACKAGE_NAME:{  //获取包名
					ret = Utils.getPackageName();
				}break;
				case JS_SHOW_TIP: {     //气泡消息Toast
					// The toast and the CALL_APP_TIP echo, which carries the same text, happen
					// together or not at all. A missing or empty message skips both, and ret stays
					// "".
					if(params.length > 1) {
						String msg = params[1];
						if(msg != null && !msg.isEmpty()) {
							Utils.showShort(msg);
							callback(CALL_APP_TIP, msg);
						}
					}
				}break;
				case JS_SET_CALLBACK: { //设置回调函数
					// Registers the JS function that callback will invoke; for example,
					// "5#@$onNative" makes later events run onNative("...").
					if(params.length > 1) {
						String callback_ = params[1];
						if(callback_ != null && !callback_.isEmpty()) {
							_callback = callback_;
						}
					}
				}break;
				case JS_GET_SDK_ID: {   //获取SDK ID
					// The int SDK id is turned into text by concatenation; an id of 3 returns "3".
					ret = getPlatform().getSDKId() + "";
				}break;
				case JS_CHGHOSTTOIP: {  //切换IP
					ret = getPlatform().chgHostToIP(params);
				}break;
				// The confirm, exit, back-press and restart-time cases ignore any result, so JS
				// always receives "" for them.
				case JS_SHOWCONFIRM:{
					getPlatform().showConfirm(params);
				}break;
				case JS_EXIT:{
					getPlatform().exit(params);
				}break;
				case JS_PRESSBACK:{	
					getPlatform().pressback(params);
				}break;
				case JS_SETRESTARTTIME:{	
					getPlatform().setRestartTime(params);
				}break;
				case JS_GETNETWORKSTATE:{	
					ret =getPlatform().getNetworkState(params);
				}break;
				case JS_STARTLOCK:{	
					ret =getPlatform().startLock(params);
				}break;
				case JS_RELEASELOCK:{	
					ret =getPlatform().releaseLock(params);
				}break;
				case JS_SET_PROCESSFILTERS:{
					ret =getPlatform().setProcessFileters(params);
				}break;
				case JS_CHECKGAMESPEED:{
					ret =getPlatform().checkGameSpeed(params);
				}break;
				case JS_GETWIFI:{
					ret =getPlatform().getWifi(params);
				}break;
				case JS_GETBATTERY:{
					ret =getPlatform().getBattery(params);
				}break;
				case JS_GET_BRIGHTNESS:{
					ret =getPlatform().getBrightness(params);
				}break;
				case JS_SET_BRIGHTNESS:{
					ret =getPlatform().setBrightness(params);
				}break;
				case JS_INITSDK:{
					ret =getPlatform().initSDK(params);
				}break;
				case JS_SHOWSDKLOGINPAGE:{
					ret =getPlatform().showLogin(params);
				}break;
				case JS_ENTERSNSCENTER:{
					ret =getPlatform().enterUserCenter(params);
				}break;
				// JS_FRIENDS (0x834) sits among the low opcodes; case order in a switch does not
				// affect matching.
				case JS_FRIENDS:{
					ret =getPlatform().changeFriends(params);
				}break;				
				case JS_SHOWPAYPAGE:{
					ret =getPlatform().showPayPage(params);
				}break;	
				case JS_SENDDATA:{
					ret =getPlatform().sendData(params);
				}break;	
				case JS_LOGINOUT:{
					ret =getPlatform().loginOut(params);
				}break;	
				case JS_HASUSERCENTER:{
					ret =getPlatform().hasUserCenter(params);
				}break;	
				case JS_HASLOGINOUT:{
					ret =getPlatform().hasLoginOut(params);
				}break;	
				case JS_GETCHILDCHANNEL:{
					ret =getPlatform().getChildChannel(params);
				}break;
				case JS_CONFIRMUSERNAME:{
					ret =getPlatform().confirmUsername(params);
				}break;	
				case JS_GETSDKSUFFIX:{
					ret =getPlatform().getSdkSuffix(params);
				}break;
				case JS_REGNOTIFY:{
					ret =getPlatform().notifyReg(params);
				}break;	
				case JS_UNREGNOTIFY:{
					ret =getPlatform().notifyUnreg(params);
				}break;	
				case JS_NOTIFYTOKEN:{
					ret =getPlatform().notifyToken(params);
				}break;	
				case JS_SETNOTIFY:{
					ret =getPlatform().notifySet(params);
				}break;	
				case JS_CLEANNOTIFY:{
					ret =getPlatform().notifyClean(params);
				}break;	
				case JS_SETTAG:{
					ret =getPlatform().notifySetTag(params);
				}break;	
				case JS_DELTAG:{
					ret =getPlatform().notifyDelTag(params);
				}break;	
				case JS_NOTIFYAPPID:{
					ret =getPlatform().notifyAppId(params);
				}break;	
				case JS_NOTIFYAPPKEY:{
					ret =getPlatform().notifyAppKey(params);
				}break;	
				
				case JS_STARTVOICE:{
					ret =getPlatform().startVoice(params);
				}break;	
				case JS_STOPVOICE:{
					ret =getPlatform().stopVoice(params);
				}break;	
				case JS_PLAYVOICE:{
					ret =getPlatform().playVoice(params);
				}break;	
				case JS_DELFILE:{
					ret =getPlatform().delFile(params);
				}break;	
				case JS_UPLOADFILE:{	
					ret =getPlatform().uploadFile(params);
				}break;
				case JS_DOWNLOADFILE:{	
					ret =getPlatform().downloadFile(params);
				}break;
				case JS_STARTXUNFEIVOICE:{	
					ret =getPlatform().startXunfeiVoice(params);
				}break;
				case JS_STOPXUNFEIVOICE:{	
					ret =getPlatform().stopXunfeiVoice(params);
				}break;
				case JS_SETVOLUME:{	
					ret =getPlatform().setVoiceVolume(params);
				}break;	
				case JS_PLAYVOICE_STOP:{	
					ret =getPlatform().playVoiceStop(params);
				}break;
				case JS_CUSTOMERSERVICE:{
					ret =getPlatform().pressCustomerService(params);
				}break;
				case JS_SVIPPAGE:{	
					ret =getPlatform().pressSVIP(params);
				}break;
				case JS_SELECTCAMERA:{
					ret =getPlatform().pressCamera(params);
				}break;
				case JS_SELECTALBUM:{
					ret =getPlatform().pressAlbum(params);
				}break;
				case JS_CUSTOMCUT:{
					ret =getPlatform().customCut(params);
				}break;
				case JS_CHANGE_PICTURE_NAME:{
					ret =getPlatform().changePictureName(params);
				}break;
				case JS_PICTURE_UPLOADFILE:{
					ret =getPlatform().uploadPictureFile(params);
				}break;
				case JS_PICTURE_DOWNLOADFILE:{	
					ret =getPlatform().downloadPictureFile(params);
				}break;
				// The device-name, MAC and memory getters take no arguments, so any extra fields
				// sent from JS are dropped.
				case JS_GET_DEVICENAME:{
					ret= getPlatform().getDeviceName();
				}break;
				case JS_GET_MACADDRESS:{
					ret= getPlatform().getMACAddress();
				}break;
				case JS_GET_MEMORY:{
					// getMemory is called only on API 19 (KITKAT) or later. On older devices the
					// call is skipped and JS receives "".
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
						ret= getPlatform().getMemory();
					}
				}break;
				case JS_GET_TOTALMEM:{
					ret= getPlatform().getTotalMem();
				}break;
				case JS_GET_AVAILMEM:{
					ret= getPlatform().getAvailMem();
				}break;
				// JS_NATIVE_VIBRATE (0x62) and the anti-view, server-list and support checks below
				// all forward params and return the platform's string.
				case JS_NATIVE_VIBRATE:{
					ret= getPlatform().vibrate(params);
				}break;
				//AntiView
				case JS_SHOW_ANTIVIEW:{
					ret =getPlatform().showPrevent(params);
					
				}break;
				case JS_CHK_ANTI:{
					ret =getPlatform().chkANTI(params);
					
				}break;
				case JS_CHK_SERVERLIST:{
					ret =getPlatform().chkServerlist(params);
					
				}break;
				case JS_ISSUPPORT:{
					ret =getPlatform().isSupport(params);
					
				}break;
				// These cases have no braces but behave like the braced ones: each sets ret and
				// breaks.
				case JS_SHOWKEYBOARD:
					ret=getPlatform().showEditBox(params);					//弹出键盘
					break;
				case JS_GETSCREENINFO:
					ret=getPlatform().getScreenInfo(params);				//获取屏幕信息
					break;
				case JS_GETALLVALUE:
					ret=getPlatform().getValue(params);						//获取所有值
					break;
				case JS_SETCLIPBOARD:
					ret=getPlatform().setClipBoard(params);					//设置剪切板内容
					break;
				case JS_GETCLIPBOARD:
					ret=getPlatform().getClipBoard(params);					//获取剪切板内容
					break;
				case JS_SETSCREENORT:
					ret=getPlatform().setScreenOrientation(params);			//设置方向
					break;
				case JS_SHOWBROWSER:
					ret=getPlatform().showBrowser(params);					//浏览器
					break;
				case JS_SAVETOALBUM:
					ret=getPlatform().saveImageToAlbum(params);				//保存到相册
					break;

					//添加安卓平台方法选择
				case JS_GETPLATFORMLIST_AND:
					ret=getPlatform().getPlatformList(params);				//获取平台列表
					break;
				case JS_ISCLIENTVALID_AND:
					ret=getPlatform().isClientValid(params);				//判断当前平台是否能用
					break;
				case JS_SHARE_AND:
					ret=getPlatform().share(params);						//所选平台分享
					break;
				case JS_ISSUPPORTAUTHORIZE_AND:
					ret=getPlatform().isSupportAuthorize(params);			//是否支持第三方登录授权
					break;
				case JS_AUTHORIZE_AND:
					ret=getPlatform().authorize(params);					//第三方登录授权
					break;
				case JS_ISAUTHORIZE_AND:
					ret=getPlatform().isAuthorize(params);					//是否已授权
					break;
				case JS_REMOVEAUTHORIZE_AND:
					ret=getPlatform().removeAuthorize(params);				//取消授权
					break;
				case JS_GETUSERINFO_AND:
					ret=getPlatform().getUserInfo(params);				//获取用户信息
					break;
				case JS_SHOWYYB:
					ret=getPlatform().showYYBBtn(params);				//显示应用宝
					break;
				// Covers opcode 0, failed parses, and declared opcodes with no case, such as
				// JS_CLOSEKEYBOARD and the iOS ones; all of these return "".
				default:
				break;
			}
		}
		
		// Synchronous result for JS. Asynchronous outcomes are delivered later through callback.
		return ret;
	}
	/** 事件回调函数 */
	public static void callback(int code, String obj) {
		// Every event is printed to standard output, whether or not a JS callback is registered.
		System.out.println("#callback:"+ code +":" + obj );

		// Until JS registers a function name, events are only logged and are not queued for later
		// delivery.
		if(_callback != null){
			JSONObject ret = new JSONObject();
        	try {
				// The code is stored as a string, so JS reads "code":"121", not a number.
				ret.put("code", "" + code);
				// The payload goes through Utils.escape before it is placed in the "vals" field.
				ret.put("vals", Utils.escape(obj));
			} catch (JSONException e) {
				// A put failure is only printed, and whatever was already added is still
				// serialised and sent.
				e.printStackTrace();
			}
        	// final so the anonymous Runnable can capture the JSON text.
        	final String dataStr = ret.toString();
        	// Evaluation is posted to the Cocos2d-x GL thread, where the script engine runs, so
        	// callback may be called from any thread.
        	KYPlatform._app.runOnGLThread(new Runnable() {
				@Override
				public void run() {
					try {
						// Double quotes are escaped so the JSON can sit inside a JS string
						// literal. {"code":"121"} becomes {\"code\":\"121\"}, and the command is
						// then name("{\"code\":\"121\",\"vals\":...}").
						String data = dataStr.replace("\"", "\\\"");
					    // _callback is read when the Runnable runs, not when it is posted, so a
					    // newer registration made in between receives the event.
					    String command = String.format("%s(\"%s\")", _callback, data);
					    Cocos2dxJavascriptJavaBridge.evalString(command);
					} catch (Exception e) {
						// Evaluation errors are logged on the GL thread and are not passed back to
						// the caller.
						Log.e(TAG, e.getLocalizedMessage());
					}
				}
			});
		}else {
			Log.d(TAG, String.format("未设置回调方法:%s, %s ",code,obj));
		}
	}
	

	/**
	 * The activity's lifecycle hooks are forwarded one-to-one to the platform, through
	 * getPlatform, so a default platform is created if none was set.
	 */
	public static void onCreate(Bundle savedInstanceState) {
		getPlatform().onCreate(savedInstanceState);
	}
	public static void onNewIntent(Intent intent) {
		getPlatform().onNewIntent(intent);
	}
	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		getPlatform().onActivityResult(requestCode, resultCode, data);
	}
	public static void onResume() {
		getPlatform().onResume();
	}
	public static void onDestroy() {
		getPlatform().onDestroy();
	}
	public static void onRestart() {
		getPlatform().onRestart();
	}
	public static void onPause() {
		getPlatform().onPause();
	}
	public static void onStop() {
		getPlatform().onStop();
	}
	public static void onStart() {
		getPlatform().onStart();
	}
	public static void onWindowFocusChanged(boolean hasFocus) {
		getPlatform().onWindowFocusChanged(hasFocus);
	}
	/**
	 * Unlike the static forwarders above, this method and the three below are instance methods, so
	 * a caller needs a KYPlatform object to reach them.
	 */
	public void onBackPressed() {
		getPlatform().onBackPressed();
	}
	public void onConfigurationChanged(Configuration newConfig) {
		getPlatform().onConfigurationChanged(newConfig);
	}
	/**
	 * Protected, so it can be called only from this package or a subclass.
	 */
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		getPlatform().onRestoreInstanceState(savedInstanceState);
	}
	protected void onSaveInstanceState(Bundle outState) {
		getPlatform().onSaveInstanceState(outState);
	}
}
