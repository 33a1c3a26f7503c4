package com.fenrelia.voice;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 讯飞听写结果解析
 */
public class JsonParser {

	/** 按顺序拼接 ws[].cw[].w，JSON 错误时返回 "" */
	public static String parseIatResult(String json) {
		StringBuilder ret = new StringBuilder();
		try {
			JSONArray words = new JSONObject(json).getJSONArray("ws");
			for (int i = 0; i < words.length(); i++) {
				JSONArray items = words.getJSONObject(i).getJSONArray("cw");
				for (int j = 0; j < items.length(); j++) {
					ret.append(items.getJSONObject(j).getString("w"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return "";
		}
		return ret.toString();
	}
}
