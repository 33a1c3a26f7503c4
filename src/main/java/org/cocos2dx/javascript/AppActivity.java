package org.cocos2dx.javascript;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.fenrelia.KYPlatform;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * 游戏主界面：创建平台并把生命周期事件转给 KYPlatform
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        KYPlatform.getPlatform().attachBaseContext(base);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KYPlatform.initActivity(this, new SdkPlatform());
        KYPlatform.onCreate(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        KYPlatform.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        KYPlatform.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStart() {
        super.onStart();
        KYPlatform.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        KYPlatform.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        KYPlatform.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        KYPlatform.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        KYPlatform.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        KYPlatform.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        KYPlatform.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onBackPressed() {
        // 返回键由 JS 决定（CALL_PRESSBACK），这里只通知平台
        KYPlatform.getPlatform().onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        KYPlatform.getPlatform().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        KYPlatform.getPlatform().onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        KYPlatform.getPlatform().onSaveInstanceState(outState);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        KYPlatform.dispatchKeyEvent(event);
        return super.dispatchKeyEvent(event);
    }
}
