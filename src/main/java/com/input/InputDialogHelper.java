package com.input;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrelia.KYPlatform;

/**
 * 原生输入框：输入内容实时通知JS，完成/取消时回调
 */
public class InputDialogHelper {

	private Handler mHandler;
	private Dialog mDialog;

	/** 准备主线程 Handler */
	public void StartInputDialogHandler(Activity activity) {
		mHandler = new Handler(Looper.getMainLooper());
	}

	/** 在主线程弹出输入框，x/y 为位置，size 为字号，width/height 为输入框最小宽高（像素） */
	public void showInputDialog(final Activity activity, final String content, final String maxLength,
			final String x, final String y, final String size, final String width, final String height) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				hideEditBoxMessage();

				final Dialog dialog = new Dialog(activity);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

				final EditText edit = new EditText(activity);
				edit.setSingleLine(true);
				edit.setImeOptions(EditorInfo.IME_ACTION_DONE);
				edit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(Integer.parseInt(maxLength)) });
				edit.setTextSize(TypedValue.COMPLEX_UNIT_PX, Float.parseFloat(size));
				edit.setMinWidth(Integer.parseInt(width));
				edit.setMinHeight(Integer.parseInt(height));
				edit.setText(content);
				edit.setSelection(edit.getText().length());
				edit.addTextChangedListener(new TextWatcher() {
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
					}

					@Override
					public void afterTextChanged(Editable s) {
						KYPlatform.callback(KYPlatform.CALL_INPUTMESSAGE, s.toString());
					}
				});
				edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
						if (actionId == EditorInfo.IME_ACTION_DONE) {
							commit(dialog, edit);
							return true;
						}
						return false;
					}
				});

				Button ok = new Button(activity);
				ok.setText("确定");
				ok.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						commit(dialog, edit);
					}
				});

				LinearLayout layout = new LinearLayout(activity);
				layout.setOrientation(LinearLayout.HORIZONTAL);
				layout.addView(edit, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
				layout.addView(ok, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				dialog.setContentView(layout);

				dialog.setCancelable(true);
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface d) {
						KYPlatform.callback(KYPlatform.CALL_CANCELINPUT, edit.getText().toString());
					}
				});

				Window window = dialog.getWindow();
				WindowManager.LayoutParams lp = window.getAttributes();
				lp.gravity = Gravity.TOP | Gravity.LEFT;
				lp.x = Integer.parseInt(x);
				lp.y = Integer.parseInt(y);
				window.setAttributes(lp);
				window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

				mDialog = dialog;
				dialog.show();
				edit.requestFocus();
			}
		});
	}

	private void commit(Dialog dialog, EditText edit) {
		KYPlatform.callback(KYPlatform.CALL_COMMITINPUT, edit.getText().toString());
		dialog.dismiss();
		if (mDialog == dialog) {
			mDialog = null;
		}
	}

	/** 关闭输入框（如果正在显示） */
	public void hideEditBoxMessage() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		mDialog = null;
	}
}
