/*
 * Exposes methods to JavaScript in a WebView that map a command name to a device action: a toast,
 * the dialer, a chat in a messaging app, the browser, or compressing and uploading a log file.
 * initLinker fills a name-to-number table; the ObvifenJSLinker overloads look the name up and
 * switch on the number, and an unknown name stays 0 and yields "FAIL". The context and log path
 * are static, so every instance uses what the most recently constructed linker set.
 */
package com.alvelia.sdk.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;

/**
 * H5页面与平台内功能交互中介类
 * 
 */
public class USJSLinker {
	/**
	 * <p>H5页面与平台内功能交互中介类</p>
	 * 
	 * <b>平台内功能</b>
	 * 游戏日志打包上传--getLogFiles
	 * Toast显示消息--toastMessage
	 * 拨打电话--makeCall
	 * QQ会话--startDialog / mkqqDialog
	 * 浏览器打开链接--openBrowser
	 * 
	 * <b>H5调用方法</b>
	 * 调用format: ObvifenJSLinker("toastMessage","toast");
	 * 
	 * <b>参数解释</b>
	 * ObvifenJSLinker有3个形式用于传递功能命令，String na，String msg：
	 * na(指功能名称)见上面对应关系
	 * msg为功能所需的参数
	 * 
	 * <b>H5接收返回</b>
	 * 返回"SUCCESS"或"FAIL"
	 */
	private static String TAG = USJSLinker.class.getSimpleName();
	
	private static Context mContext;
	//本次安装后上传的日志文件路径
	private static String filePath;
	//功能命令定义
	private HashMap<String, Integer> JSM;

	/**
	 * Sets an empty log path, so getLogFiles later compresses "" and checks for a file named
	 * ".gzip".
	 */
	public USJSLinker(Context context){
		initLinker(context, "");
	}
	
	public USJSLinker(Context context, String fp){
		initLinker(context, fp);
	}
	
	private void initLinker(Context context, String fp){
		mContext = context;
		filePath = fp;
		//对功能进行初始化
		JSM = new HashMap<String, Integer>();
		JSM.put("getLogFiles", 1);
		JSM.put("toastMessage", 2);
		JSM.put("makeCall", 3);
		JSM.put("startDialog", 4);
		JSM.put("mkqqDialog", 5);
		JSM.put("openBrowser", 6);
	}
	
	/**
	 * With no arguments nothing can be dispatched, so the result is always "FAIL".
	 */
	@JavascriptInterface
	public String ObvifenJSLinker(){
		//无参数模式，直接返回失败
		return "FAIL";
	}
	
	//仅对传来的na进行解析
	@JavascriptInterface
	public String ObvifenJSLinker(String na){
		// Only command 1 (getLogFiles) runs without a message; any other name, such as
		// "toastMessage", returns "FAIL".
		int JSN = 0;
		if (JSM.containsKey(na))
			JSN = JSM.get(na);
		String ret = "FAIL";
		switch(JSN){
			case 1:
				ret = getLogFiles();
				break;
			default:
				ret = "FAIL";
		}
		return ret;
	}
	
	/**
	 * Commands 2 to 6 return "SUCCESS" once the action is started, whatever it then does; only
	 * getLogFiles and unknown names give "FAIL". For example ("toastMessage", "hi") shows "hi" and
	 * returns "SUCCESS".
	 */
	@JavascriptInterface
	public String ObvifenJSLinker(String na,String msg){
		//na 对应功能 msg 对应信息
		int JSN = 0;
		if (JSM.containsKey(na))
			JSN = JSM.get(na);
		String ret = "SUCCESS";
		switch(JSN){
		case 1:
			ret = getLogFiles();
			break;
		case 2:
			toastMessage(msg);
			ret = "SUCCESS";
			break;
		case 3:
			makeCall(msg);
			ret = "SUCCESS";
			break;
		case 4:
			startQQDialog(msg, false);
			ret = "SUCCESS";
			break;
		case 5:
			startQQDialog(msg, true);
			ret = "SUCCESS";
			break;
		case 6:
			openBrowser(msg);
			ret = "SUCCESS";
			break;
		default:
			ret = "FAIL";
		}
		return ret;
	}
	
	//Toast信息
	private void toastMessage(String msg){
		USMakeLog.d(TAG, "H5 will toast a message");
		Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
	}
	
	//QQ会话
	private void startQQDialog(String qnumber, boolean isMKQQ){
		// Scans installed packages for one exact package name; the two booleans then pick one of
		// four outcomes, and with the app absent and isMKQQ false only a short toast appears.
		USMakeLog.d(TAG, "H5 will start normal qq dialog");
		boolean canOpenQQ = false;
		String qqurl = "";
		PackageManager pm=mContext.getPackageManager();
		//Gets the list of packages installed in the system
		List<PackageInfo> pinfo = pm.getInstalledPackages(0);
		if(pinfo != null){
			for(int i = 0;i < pinfo.size();i++){
				//Gets the information about an application package that is installed on the system
				if(pinfo.get(i).packageName.equals("com.tencent.mobileqq")){
					//Determine the installation QQ client
					canOpenQQ = true;
					break;
				}
			}
		}
		if (canOpenQQ == true) {
			// True opens a web page address even when the app is installed; false uses the app's
			// own URI scheme.
			if (isMKQQ == true) {
				qqurl = "http://wpa.b.qq.com/cgi/wpa.php?ln=2&uin="+qnumber;
				mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(qqurl)));
			} else {
				qqurl = "mqqwpa://im/chat?chat_type=wpa&uin="+qnumber;
				mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(qqurl)));
			}
		} else {
			if (isMKQQ == true) {
				qqurl = "http://crm2.qq.com/page/portalpage/wpa.php?aty=1&a=0&curl=&ty=1&uin="+qnumber;
				mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(qqurl)));
			} else {
				Toast.makeText(mContext, "未安装手机QQ，无法打开会话", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	//拨打电话
	private void makeCall(String pnumber){
		USMakeLog.d(TAG, "H5 will makeCall");
		// ACTION_DIAL opens the dialer with the number filled in; the user still places the call.
		mContext.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+pnumber)));
	}
	
	//系统浏览器打开链接
	private void openBrowser(String url){
		Intent brointent = new Intent(Intent.ACTION_VIEW,Uri.parse(url)); 
		// NEW_TASK lets the activity start from a context that is not an Activity.
		brointent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(brointent); 
	}
	
	//日志上传
	private String getLogFiles() {
		USMakeLog.d(TAG, "H5 will get gameLog");
		// Compresses the log, expects the output at filePath plus ".gzip", then posts it as
		// multipart part "uploadfile"; a compression exception or missing output gives "FAIL".
		try {
			//文件进行压缩成.gzip格式
			USGZipUtil.compress(filePath);
			USMakeLog.d(TAG, "GZip logFile done");
		} catch (Exception e) {
			e.printStackTrace();
			USMakeLog.e(TAG, "error: Log file may not exist");
			return "FAIL";
		}
		File file = new File(filePath+".gzip");
		String ret = "SUCCESS";
		if (!file.exists()) {
			Toast.makeText(mContext, "游戏日志不存在", Toast.LENGTH_SHORT).show();
			USMakeLog.e(TAG, "error: Log File Not Found");
			ret = "FAIL";
		} else {
			//构建请求
			FileBody title1 = new FileBody(file);
			MultipartEntity reqEntity = new MultipartEntity();
			reqEntity.addPart("uploadfile", title1);
			//filePost
			String url = com.alvelia.sdk.USUrlEnvSet.URL_BASE + "post.php?ac=file&GameId=7890&DitchId=110110&Platform=1203";
			// Only the literal "ERROR" counts as failure, so any reply body the server sends is
			// reported as "SUCCESS".
			if ("ERROR".equals(USHttpReq.doRequest(url, reqEntity))) {
				ret = "FAIL";
			}
		}
		return ret;
    }
}
