/*
 * Builds a demo screen with four buttons that open different pages of the Alvelia SDK, and sets
 * that SDK up once when the activity is created. onCreate resolves layout and view ids by name
 * through USResUtil, gives every button a press-shrink effect through scaleTo, registers
 * listeners, then calls initCore, setOn, setParams and finally enterServer. The SDK instance lives
 * in a static field that onCreate assigns and that onClick and onBackPressed read later. Pressing
 * back asks for confirmation and only then logs out of the SDK and finishes.
 */
package com.alvelia.demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.alvelia.sdk.QDAlveliaSdk;
import com.alvelia.sdk.utils.USListener;
import com.alvelia.sdk.utils.USResUtil;

import java.util.HashMap;
import java.util.Map;

public class Demo extends Activity implements View.OnClickListener {
	/**
	 * Static, so it outlives this activity instance; onClick and onBackPressed depend on onCreate
	 * having set it first.
	 */
	private static QDAlveliaSdk alveliaSDK;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(USResUtil.getLayoutId(getBaseContext(), "alvelia_demo"));

		Button testQuestionBtn = (Button) this.findViewById(USResUtil.getId(getBaseContext(), "TestQuestionModule"));
		testQuestionBtn.setOnClickListener(this);
		testQuestionBtn.setVisibility(View.VISIBLE);
		// Returning false leaves the touch unconsumed, so the click listener set just above still
		// fires after the shrink on ACTION_DOWN and the restore on ACTION_UP or ACTION_CANCEL.
		testQuestionBtn.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				// 按下
				case MotionEvent.ACTION_DOWN:
					scaleTo(v, 0.92f);
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					scaleTo(v, 1.0f);
					break;
				}
				return false;
			}
		});

		// Same press effect as the first button; the four buttons differ only in the id name they
		// are looked up by.
		Button testSVIPBtn = (Button) this.findViewById(USResUtil.getId(getBaseContext(), "TestSVIPModule"));
		testSVIPBtn.setOnClickListener(this);
		testSVIPBtn.setVisibility(View.VISIBLE);
		testSVIPBtn.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					scaleTo(v, 0.92f);
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					scaleTo(v, 1.0f);
					break;
				}
				return false;
			}
		});

		Button testChatBtn = (Button) this.findViewById(USResUtil.getId(getBaseContext(), "TestChatModule"));
		testChatBtn.setOnClickListener(this);
		testChatBtn.setVisibility(View.VISIBLE);
		testChatBtn.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					scaleTo(v, 0.92f);
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					scaleTo(v, 1.0f);
					break;
				}
				return false;
			}
		});

		Button testIMQQBtn = (Button) this.findViewById(USResUtil.getId(getBaseContext(), "TestIMQQModule"));
		testIMQQBtn.setOnClickListener(this);
		testIMQQBtn.setVisibility(View.VISIBLE);
		testIMQQBtn.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				// 按下
				case MotionEvent.ACTION_DOWN:
					scaleTo(v, 0.92f);
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					scaleTo(v, 1.0f);
					break;
				}
				return false;
			}
		});

		// Alvelia SDK
		final View target = this.findViewById(USResUtil.getId(getBaseContext(), "TestQuestionModule"));
		alveliaSDK = new QDAlveliaSdk();

		// Both listeners are empty, so SDK switch and message callbacks are received but ignored.
		USListener switchListener = new USListener() {

			@Override
			public void qdServiceCallFunc() {
			}
		};
		USListener messageListener = new USListener() {
			@Override
			public void qdServiceCallFunc() {
			}
		};
		// Listeners are registered before initCore, and setOn and setParams follow it, so the SDK
		// holds all of them before enterServer runs.
		alveliaSDK.setSwitchListener(switchListener);
		alveliaSDK.setMessageListener(messageListener);

		alveliaSDK.initCore(this, "YOUR_APP_ID", "100");

		alveliaSDK.setOn(true);
		// Every value is passed as a string, numeric ones included, such as a charge of "5000.00".
		Map<String, String> params = new HashMap<String, String>();
		params.put("serverid", "1000");
		params.put("uid", "April");
		params.put("username", "Summer");
		params.put("roleid", "123456");
		params.put("level", "50");
		params.put("charge", "5000.00");
		params.put("vip", "8");
		alveliaSDK.setParams(params);
		final Context demo = this;

		// onCreate already runs on the UI thread, so this Runnable runs at once rather than being
		// queued; target is the question button view.
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				alveliaSDK.enterServer(demo, target, 15, 1);
			}
		});
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed is never called, so back alone never closes the screen; only the
		// positive button logs out and finishes, while cancel and the negative button do nothing.
		new AlertDialog.Builder(this).setTitle("星辰客服").setMessage("  ——  确定退出？").setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {}
		}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				alveliaSDK.logout();
				Demo.this.finish();
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {}
		}).show();
	}

	@Override
	public void onClick(View v) {
		// Ids are resolved by name again on each click and compared in turn; a view matching none
		// of the four is ignored.
		int vid = v.getId();
		if (vid == USResUtil.getId(getBaseContext(), "TestQuestionModule")) {
			String logPath = "sdcard/test.log";
			alveliaSDK.startQuesPage(this, logPath);
		} else if (vid == USResUtil.getId(getBaseContext(), "TestSVIPModule")) {
			alveliaSDK.startSVIPPage(this);
		} else if (vid == USResUtil.getId(getBaseContext(), "TestChatModule")) {
			alveliaSDK.startChatPage(this);
		} else if (vid == USResUtil.getId(getBaseContext(), "TestIMQQModule")) {
			alveliaSDK.startChatView(this, true);
		}
	}

	/**
	 * Posting to the UI thread lets this be called from any thread, since a Toast is shown here
	 * from the UI thread.
	 */
	public void showToastMsg(final String msg) {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(Demo.this, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 放大缩小View的方法
	 */
	public static void scaleTo(final View v, final float scale) {
		// From API 11 on, the view is scaled visually with no layout change; before that its
		// layout size is changed instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			v.setScaleX(scale);
			v.setScaleY(scale);
		} else {
			float oldScale = 1f;
			// The tag stores the last scale applied, so the unscaled size can be recovered; with
			// no tag the view is taken as unscaled.
			if (v.getTag(Integer.MIN_VALUE) != null) oldScale = (Float) v.getTag(Integer.MIN_VALUE);
			// This cast needs the view's layout params to be FrameLayout params.
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) v.getLayoutParams();
			// Dividing by the old scale undoes the previous shrink, e.g. 100 becomes 92 at 0.92,
			// then 92 / 0.92 * 1.0 gives back about 100; the int cast drops any fraction.
			params.width = (int) (params.width / oldScale * scale);
			params.height = (int) (params.height / oldScale * scale);
			v.setTag(Integer.MIN_VALUE, scale);
		}
	}
}
