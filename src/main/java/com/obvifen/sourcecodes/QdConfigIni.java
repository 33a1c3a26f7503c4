/*
 * Holds startup configuration as a static two-level map. initParams fills named groups: platform
 * keys, server environment, channel, SDK and plugin versions, the plugin list, the plugin's own
 * settings and general flags. getParams returns that same map. The map is empty until initParams
 * has run, and each further call replaces every group with a new inner map under the same key.
 */
package com.obvifen.sourcecodes;

import java.util.HashMap;

public class QdConfigIni {
	private static final String TAG = QdConfigIni.class.getName();
	/**
	 * Public and mutable. getParams returns this live object rather than a copy, so any change a
	 * caller makes is seen by every other reader.
	 */
	public static final HashMap<String, HashMap<String, String>> paramsMap = new HashMap<String, HashMap<String, String>>();
	
	// 得到参数列表
	public static HashMap<String, HashMap<String, String>> getParams() {
		return paramsMap;
	}
	
	// 初始化参数
	public static void initParams() {
				
		//平台参数
		HashMap<String, String> qdCommonSdkPlatInfo = new HashMap<String, String>();	//平台参数
		// Each inner map is registered before it is filled; this works because the outer map
		// stores a reference, not a snapshot.
		paramsMap.put("qdCommonSdkPlatInfo", qdCommonSdkPlatInfo);
		qdCommonSdkPlatInfo.put("productKey", "YOUR_PRODUCT_KEY");
		qdCommonSdkPlatInfo.put("productCode", "YOUR_PRODUCT_CODE");
		
		//服务器环境
		HashMap<String, String> qdCommonSdkServerApi = new HashMap<String, String>();
		paramsMap.put("qdCommonSdkServerApi", qdCommonSdkServerApi);
		qdCommonSdkServerApi.put("commonenvirment", "obvifen_release_envirment");
		
		//平台渠道参数
		HashMap<String, String> qdCommonSdkDitchInfo = new HashMap<String, String>();
		paramsMap.put("qdCommonSdkDitchInfo", qdCommonSdkDitchInfo);
		qdCommonSdkDitchInfo.put("platform", "S6_90775");
		qdCommonSdkDitchInfo.put("ditchName", "sampleditch");
		qdCommonSdkDitchInfo.put("ditchId", "13611");
		
		//sdk版本信息
		HashMap<String, String> qdCommonSdkInfo = new HashMap<String, String>();
		paramsMap.put("qdCommonSdkInfo", qdCommonSdkInfo);
		qdCommonSdkInfo.put("sdkProvider", "QuickSDK");
		qdCommonSdkInfo.put("version", "V2.7.1");
		
		//plugin版本信息
		HashMap<String, String> qdCommonSdkPluginVersion = new HashMap<String, String>();
		paramsMap.put("qdCommonSdkPluginVersion", qdCommonSdkPluginVersion);
		// The key "plugin1" links three groups: the plugin list maps it to the name "Alvelia",
		// this group to its version, and the group called "plugin1" holds its settings.
		qdCommonSdkPluginVersion.put("plugin1", "Alvelia/V3.1.5_beta" );
		
		//plugin插件加载
		HashMap<String, String> qdCommonSdkPlugins = new HashMap<String, String>();
		paramsMap.put("qdCommonSdkPlugins", qdCommonSdkPlugins);
		qdCommonSdkPlugins.put("plugin1", "Alvelia");
		
		// 客服模块插件参数
		HashMap<String, String> plugin1 = new HashMap<String, String>(); 
		paramsMap.put("plugin1", plugin1);
		plugin1.put("AlveliaK", "YOUR_ALVELIA_KEY");		// 客服插件 K
		plugin1.put("Orientation", "0");		// 屏幕方向
		plugin1.put("AlveliaId", "YOUR_ALVELIA_ID");			// 客服插件 ID
		
		// 其他设置
		HashMap<String, String> qdCommonSdkSetting = new HashMap<String, String>();
		paramsMap.put("qdCommonSdkSetting", qdCommonSdkSetting);
		// Flags are stored as the strings "true" and "false", not as booleans, so readers must
		// parse them.
		qdCommonSdkSetting.put("forceValidateLoginInfo", "true");
		qdCommonSdkSetting.put("forceUseCommonPayNo", "true");
		qdCommonSdkSetting.put("forceUseSDKUID", "false");

	}
}
