/*
 * Connects a host plugin framework to the Alvelia customer-service SDK. onCreate builds the SDK,
 * registers its two listeners, initialises it with the app and channel IDs and resolves a log
 * directory. The other hooks then forward game events (entering a server, role creation,
 * level-ups, logout, destroy) and UI actions to that SDK. All state is held in static fields, so
 * onCreate must run before any lifecycle or action method, because each of them dereferences
 * alveliaSDK or mBinder. Results go back to the host through mBinder.callback.commonCallFunc,
 * which takes a numeric code and a Bundle of string values.
 */
package com.obvifen.plugin.Alvelia;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.obvifen.commonsdk.BinderLayer;
import com.obvifen.commonsdk.IPlugin;
import com.obvifen.commonsdk.QCentroSDK;
import com.obvifen.commonsdk.QdPlatInfo;
import com.obvifen.commonsdk.log.ObvifenLoggerHelper;
import com.alvelia.sdk.QDAlveliaSdk;
import com.alvelia.sdk.USCheckSvip;
import com.alvelia.sdk.utils.USChecksSvipCallback;
import com.alvelia.sdk.utils.USListener;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * webus客服模块插件类
 *
 */
public class QdPlugin extends IPlugin {
	public static String TAG = QdPlugin.class.getName();
	
	/**
	 * These fields are static, so every instance shares them and the most recent onCreate call
	 * sets them.
	 */
	private static Activity mContext = null;
	/**
	 * Stays empty unless onCreate finds an external files directory; it is later handed to
	 * startQuesPage.
	 */
	private static String logPath = "";
	private static BinderLayer mBinder = null;
	/**
	 * Created lazily by the message listener and reused on every later message, rather than being
	 * rebuilt each time.
	 */
	private static Bundle bundle = null;
	private static QDAlveliaSdk alveliaSDK = null;	
	

	
	/**
	 * 获取插件版本
	 */
	@Override
	public String getVersion() {
		return "V3.1.4";
	}
	
	/**
	 * 获取插件名称标识
	 */
	@Override
	public String getName() {
		return "Alvelia";
	}
	
	/**
	 * 获取插件描述
	 */
	@Override
	public String getDescription() {
		return "Obvifen Web User Service Module " + this.getVersion();
	}
	
	/**
	 * 获取插件类型
	 */
	@Override
	public int getType() {		
		return 32;
	}

	/**
	 * 生命周期回调 onCreate。做初始化sdk，注册监听等。
	 * @param context
	 * @param binder
	 * @param params
	 */
	@Override
	public void onCreate(Activity context,BinderLayer binder, Map<String, String> params) {
		
		ObvifenLoggerHelper.info(TAG, "Alvelia module call on create1");
		Log.i(TAG, "com.obvifen.plugin.Alvelia.QdPlugin onCreate");
		
		mContext = context;
		mBinder = binder;

		// This listener only logs; nothing is sent back to the host when the switch fires.
		USListener switchListener = new USListener() {
			@Override
			public void qdServiceCallFunc() {
				ObvifenLoggerHelper.info(TAG, "Alvelia is ready");
			}
		};
		alveliaSDK = new QDAlveliaSdk();
		alveliaSDK.setSwitchListener(switchListener);

		//Webus消息监听
		alveliaSDK.setMessageListener(new USListener() {
			@Override
			public void qdServiceCallFunc() {
				// Concatenating with "" turns the SDK's message count into its decimal string
				// form, for example 3 becomes "3".
				String msgNum = alveliaSDK.getMsgNum()+"";
				// The same Bundle is reused, so each message overwrites the same three keys, and
				// the host receives that one object on every call.
				if (bundle == null ) bundle = new Bundle();
				bundle.putString("alvelia_num", msgNum);
				bundle.putString("alvelia_callback", "customer_state");
				bundle.putString("alvelia_switch",alveliaSDK.getQQIcon()+"");
				ObvifenLoggerHelper.info(TAG, "客服消息回复");
				ObvifenLoggerHelper.info(TAG, "bundle is "+bundle.toString());
				Log.i(TAG, "alvelia switch is" + alveliaSDK.getStatus());
				mBinder.callback.commonCallFunc(1200, 0, "", bundle);
			}
		});

		// trim strips any surrounding whitespace from the channel ID, which requires getDitchId to
		// be non-null.
		String ditchId = QdPlatInfo.getInstance().getDitchId().trim();	//渠道ID
		String appId = QdPlatInfo.getCommAppid(mContext);
		ObvifenLoggerHelper.info(TAG, "app id is " + appId);
		ObvifenLoggerHelper.info(TAG, "ditchId is "+ditchId);
		// Both listeners are registered before initCore runs.
		alveliaSDK.initCore(mContext, appId, ditchId);
		
		//日志地址
		String fileName = "alvelia.log";
			File logPathFile;
			// getExternalFilesDir returns an app-specific directory with the given name, or null
			// when external storage is unavailable; in that case logPath keeps its empty default.
			if (fileName == null || fileName.equals("")){
				logPathFile = mContext.getExternalFilesDir("x3dgame.log");	//用户自己游戏log输出文件夹
			}else{
				logPathFile = mContext.getExternalFilesDir(fileName);
			}
			if(logPathFile != null){
				logPath = logPathFile.toString();
			}
	}

	/**
	 * 登入前回调
	 */
	@Override
	public void preLogin() {
		super.preLogin();
		Log.i(TAG,"alvelia preLogin status is "+ alveliaSDK.getQQIcon());
		// A fresh Bundle that carries only the switch value, unlike the shared Bundle the message
		// listener fills.
		Bundle tempBundle = new Bundle();
		tempBundle.putString("alvelia_switch",alveliaSDK.getQQIcon()+"");
		mBinder.callback.commonCallFunc(1200, 0, "", tempBundle);
	}
	
	/**
	 * 生命周期回调 onEnterServer。设置客服参数并进入服务器，检查svip状态。
	 * @param params
	 */
	@Override
	public void onEnterServer(Map<String, Object> params) {	
		ObvifenLoggerHelper.info(TAG, "Alvelia module call on enterServer");
		Log.i(TAG, "com.obvifen.plugin.Alvelia.QdPlugin onEnterServer");
		
		ObvifenLoggerHelper.info(TAG, "项目组的参数 " + params.toString());
		
		// String.valueOf turns a missing key into the literal "null", so a params map without
		// "vip" sends vip "null" to the SDK; params itself must be non-null.
		String serverid = String.valueOf( params.get("sid") );
		String roleid = String.valueOf( params.get("rid") );
		String uid = String.valueOf(params.get("platformUserId"));
		String level = String.valueOf(params.get("roleLevel"));
		String username = String.valueOf(params.get("roleName"));
		String charge = String.valueOf(params.get("charge"));
		String vip = String.valueOf(params.get("vip"));
		// The charge read from params is thrown away and replaced by the value from QCentroSDK.
		charge = QCentroSDK.getInstance().getHistoricalTreasure();
		Log.i(TAG, "getHistoricalTreasure:" + charge);
		
		Map<String, String> info = new HashMap<String, String>();
			info.put("serverid", serverid); 	//服务器id
			info.put("uid", uid); 			//用户id
			info.put("username", username); //玩家名
			info.put("roleid", roleid); 		//玩家id
			info.put("level", level); 		//级别
			info.put("charge", charge); 		//充值数额
			info.put("vip", vip); 		//vip级别
		
		Log.d(TAG, "USUserInfo PARAMS_ROLE_LEVEL" + level);
		
		ObvifenLoggerHelper.info(TAG, "调用setParams的参数 " + info.toString());
		alveliaSDK.setParams(info);		
		
		ObvifenLoggerHelper.info(TAG, "客服参数 " + alveliaSDK.getParams().toString());
		
		// enterServer runs after setParams, so the SDK already holds this role's details when it
		// enters.
		alveliaSDK.enterServer(mContext);
		ObvifenLoggerHelper.info(TAG, "end enterserver");

		// The callback reads "statu" and "is_auth" from getSVIPIcon(), and both keys must be
		// present because toString is called on each value.
		USCheckSvip.startChecking(mContext, new USChecksSvipCallback() {
			@Override
			public void svipResult() {
				Log.i(TAG, "svip onCreate is"+alveliaSDK.getSVIPIcon().toString());
				Bundle tempBundle = new Bundle();
				tempBundle.putString("statu", alveliaSDK.getSVIPIcon().get("statu").toString());
				tempBundle.putString("is_auth", alveliaSDK.getSVIPIcon().get("is_auth").toString());
				mBinder.callback.commonCallFunc(5004, 0, "", tempBundle);
			}
		});
	}

	/**
	 * 生命周期回调 onCreateRole(角色创建成功以后的地方)。更新玩家等级。
	 * @param params
	 */
	@Override
	public void onCreateRole(Map<String, Object> params) {
		ObvifenLoggerHelper.info(TAG, "Alvelia module call on createRole");
		Log.i(TAG, "com.obvifen.plugin.Alvelia.QdPlugin onCreateRole");
		
		String roleLevel = String.valueOf(params.get("roleLevel"));
		ObvifenLoggerHelper.info(TAG, "role Level is "+roleLevel);
		
		// Only the level is updated; the other role fields stay as onEnterServer set them.
		alveliaSDK.setSingleParam("level", roleLevel);	
	}

	/**
	 * 升级回调 onLevelUp(玩家升级回调，更新玩家等级信息数据)。
	 * @param params
	 */
	@Override
	public void onLevelUp(Map<String, Object> params) {
		ObvifenLoggerHelper.info(TAG, "Alvelia module call on levelUp");
		Log.i(TAG, "com.obvifen.plugin.Alvelia.QdPlugin onLevelUp");
		
		String roleLevel = String.valueOf(params.get("roleLevel"));
		ObvifenLoggerHelper.info(TAG, "roleLevel is "+roleLevel);
		
		alveliaSDK.setSingleParam("level", roleLevel);	
	}

	/**
	 * 客服功能回调 onAlvelia，按 alveliaAction 分发
	 * @param params
	 */	
	@Override
	public void onAlvelia(Map<String, Object> params) {
		ObvifenLoggerHelper.info(TAG, "Alvelia onAlvelia");
		Log.i(TAG, "com.obvifen.plugin.Alvelia.QdPlugin Alvelia onAlvelia:"+params.toString());
		ObvifenLoggerHelper.info(TAG, params.toString());
		// A missing key becomes "null" and matches no branch. Unknown actions are ignored without
		// any message, and every comparison is case-sensitive.
		String action = String.valueOf(params.get("alveliaAction"));
		if (action.equals("showQuesPage")) {
			showQuesPage(params);
		} else if (action.equals("showSVIPPage")) {
			showSVIPPage(params);
		} else if (action.equals("alveliaSwitch")) {
			alveliaSwitch(params);
		} else if (action.equals("showChatView"))
		{
			showChatView(params);
		}else if (action.equals("showChatPage")) {
			showChatPage(params);
		}
	}


	/**
	 * 私有方法，显示聊天的页面
	 * @param params
	 */
	private void showChatPage(Map<String, Object> params) {
		alveliaSDK.startChatPage(mContext);
	}

	/**
	 * 私有方法，显示提问的页面
	 * @param params
	 */
	private void showQuesPage(Map<String, Object> params) {
		ObvifenLoggerHelper.info(TAG, "showQuesPage");
		
		// These key names differ from the ones onEnterServer reads: "username" here versus
		// "roleName" there, and "userlevel" versus "roleLevel". Missing keys are sent as "null".
		String charge = String.valueOf(params.get("charge"));
		String vip = String.valueOf(params.get("vip"));
		String roleName = String.valueOf(params.get("username"));
		String userlevel = String.valueOf(params.get("userlevel"));
		
		alveliaSDK.setSingleParam("charge", charge); // 充值金额
		alveliaSDK.setSingleParam("vip", vip); // VIP等级
		alveliaSDK.setSingleParam("username", roleName);// 角色名
		alveliaSDK.setSingleParam("level", userlevel);// 玩家级别
		
		// logPath may still be empty if onCreate found no external directory.
		alveliaSDK.startQuesPage(mContext, logPath);
	}
	

	/**
	 * 私有方法，显示svip的页面
	 * @param params
	 */
	private void showSVIPPage(Map<String, Object> params){
		ObvifenLoggerHelper.info(TAG, "showSVIPPage");
		
		String charge = String.valueOf(params.get("charge"));
		String vip = String.valueOf(params.get("vip"));
		String roleName = String.valueOf(params.get("username"));
		
		alveliaSDK.setSingleParam("charge", charge); // 充值金额
		alveliaSDK.setSingleParam("vip", vip); // VIP等级
		alveliaSDK.setSingleParam("username", roleName);// 角色名
		
		alveliaSDK.startSVIPPage(mContext);
	}

	private void alveliaSwitch(Map<String, Object> params){
		ObvifenLoggerHelper.info(TAG,"alveliaSwitch");
		String openFlag = String.valueOf(params.get("openFlag"));
		// The raw map value is checked, so a missing key leaves the switch as it was. Only the
		// exact string "1" enables it; "0", "true" or " 1" all disable it.
		if (params.get("openFlag") != null) {
			if (openFlag.equals("1")) {
				alveliaSDK.setOn(true);// webus开关
			}else {
				alveliaSDK.setOn(false);// webus开关
			}
		}
	}

	private void showChatView(Map<String, Object> params){
		ObvifenLoggerHelper.info(TAG,"showChatView");
		
		String showViewFlag = String.valueOf(params.get("viewFlag"));
		// Only a value that equals "0" after trimming, such as " 0 ", passes false. Any other
		// value, including a missing key that becomes "null", passes true.
		if (showViewFlag != null && showViewFlag.trim().equals("0")) {
			alveliaSDK.startChatView(mContext, false);
		}else {
			alveliaSDK.startChatView(mContext, true);
		}
	}

	/**
	 * 生命周期回调 onDestroy。销毁sdk。
	 */
	@Override
	public void onDestroy() {
		ObvifenLoggerHelper.info(TAG, "Alvelia module call on destory");
		Log.i(TAG, "com.obvifen.plugin.Alvelia.QdPlugin onDestroy");
		// The static alveliaSDK reference is kept after destruction.
		alveliaSDK.onDestory();
	}

	
	/**
	 * logout
	 */
	@Override
	public void logout() {
		ObvifenLoggerHelper.info(TAG, "Alvelia module call on logout");
		Log.i(TAG, "com.obvifen.plugin.Alvelia.QdPlugin logout");
		
		alveliaSDK.logout();
	}
	
}
