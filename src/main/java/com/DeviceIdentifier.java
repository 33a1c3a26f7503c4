/*
 * Returns an identifier for the device: the telephony device ID when it is readable and non-empty,
 * otherwise the secure ANDROID_ID setting, otherwise an empty string, never null.
 */
package com;

import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.fenrelia.Utils;

/**
 * 设备标识
 */
public class DeviceIdentifier {

	/** 设备IMEI；系统不允许读取时（新版本 SecurityException 或为空）改用 ANDROID_ID */
	@SuppressWarnings("deprecation")
	public static String getDeviceId(TelephonyManager tm) {
		String id = null;
		try {
			id = tm.getDeviceId();
		} catch (Exception e) {
			// Android 10 起普通应用无权读取 IMEI
		}
		if (id == null || id.isEmpty()) {
			try {
				// Depends on Utils.setContext having run first.
				id = Settings.Secure.getString(Utils.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
			} catch (Exception e) {
				id = null;
			}
		}
		return id == null ? "" : id;
	}
}
