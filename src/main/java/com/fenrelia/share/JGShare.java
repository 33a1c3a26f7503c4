/*
 * Bridges a Cocos2d-x game to the JiGuang JShare SDK. Each public static entry point takes a
 * string array, ignores element 0, turns the numeric codes in later elements into SDK platform
 * names or share parameters, and answers through KYPlatform.callback. The share path copies
 * fourteen arguments into static fields, picks a per-platform builder from the platform code, lets
 * that builder pick a ShareParams factory from the type code, and hands the result to
 * JShareInterface.share. Share and auth outcomes arrive on two shared listeners. These post to a
 * static Handler that shows a Toast on the activity stored by setActivity, so setActivity must run
 * before any result comes back.
 */
package com.fenrelia.share;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.jiguang.share.android.api.AuthListener;
import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.PlatActionListener;
import cn.jiguang.share.android.api.Platform;
import cn.jiguang.share.android.api.ShareParams;
import cn.jiguang.share.android.model.AccessTokenInfo;
import cn.jiguang.share.android.model.BaseResponseInfo;
import cn.jiguang.share.android.model.UserInfo;
import cn.jiguang.share.qqmodel.QQ;
import cn.jiguang.share.qqmodel.QZone;
import cn.jiguang.share.wechat.Wechat;
import cn.jiguang.share.wechat.WechatFavorite;
import cn.jiguang.share.wechat.WechatMoments;
import cn.jiguang.share.weibo.SinaWeibo;
import cn.jiguang.share.weibo.SinaWeiboMessage;

import com.fenrelia.KYPlatform;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxActivity;

public class JGShare {

	/**
	 * Context for every Toast shown by handler; null until setActivity is called.
	 */
	protected static Cocos2dxActivity _app;

	public static void setActivity(Cocos2dxActivity app) {
		_app = app;
	}
	
	/**
	 * Debug-level log under one fixed tag with a fixed prefix, so all messages from this bridge
	 * can be filtered together in logcat.
	 */
	public static void print(String log) {
		Log.d("fenreliaShare", "###Share:" + log);
	}

	/**
	 * Reports the names of the platforms the SDK has registered as one comma-joined string; for
	 * example names A and B become "A,B".
	 */
	public static void getPlatformList(String[] args) {
		KYPlatform.callback(KYPlatform.CALL_GETPLATFORMLIST_AND, TextUtils.join(",", JShareInterface.getPlatformList()));
	}

	/**
	 * Maps the platform code in args[1] (1 to 7, the same numbering as shareName) to an SDK
	 * platform name and reports "true" or "false" for whether that client is usable. A code
	 * outside 1..7 sends no callback at all, and a non-numeric code makes Integer.valueOf throw
	 * NumberFormatException.
	 */
	public static void isClientValid(String[] args) {
		boolean result = false;
		String platform = args[1];
		switch (Integer.valueOf(platform)) {
		case 1:
			result = JShareInterface.isClientValid(Wechat.Name);
			KYPlatform.callback(KYPlatform.CALL_ISCLIENTVALID_AND,
					result + "");
			break;
		case 2:
			result = JShareInterface.isClientValid(WechatMoments.Name);
			KYPlatform.callback(KYPlatform.CALL_ISCLIENTVALID_AND,
					result + "");
			break;
		case 3:
			result = JShareInterface.isClientValid(WechatFavorite.Name);
			KYPlatform.callback(KYPlatform.CALL_ISCLIENTVALID_AND,
					result + "");
			break;
		case 4:
			result = JShareInterface.isClientValid(QQ.Name);
			KYPlatform.callback(KYPlatform.CALL_ISCLIENTVALID_AND,
					result + "");
			break;
		case 5:
			result = JShareInterface.isClientValid(QZone.Name);
			KYPlatform.callback(KYPlatform.CALL_ISCLIENTVALID_AND,
					result + "");
			break;
		case 6:
			result = JShareInterface.isClientValid(SinaWeibo.Name);
			KYPlatform.callback(KYPlatform.CALL_ISCLIENTVALID_AND,
					result + "");
			break;
		case 7:
			result = JShareInterface
					.isClientValid(SinaWeiboMessage.Name);
			KYPlatform.callback(KYPlatform.CALL_ISCLIENTVALID_AND,
					result + "");
			break;
		default:
			break;
		}
	}

	/**
	 * These fields are written together by share() and read by the builder methods below instead
	 * of being passed as arguments, so a builder sees the right values only while share() runs;
	 * they keep the last request's values until the next call overwrites them.
	 */
	private static String shareName = "";// 分享平台:1:微信好友 2:微信朋友圈
											// 3:微信收藏 4:手机QQ 5:QQ空间 6:新浪微博
											// 7:新浪微博短信
	private static String shareType = "";// 分享类型
	private static String shareTitle = "";// 分享标题
	private static String shareText = "";// 分享文字
	private static String shareUrl = "";// 分享链接
	private static String shareImagePath = "";// 分享图片本地路径
	private static String shareImageUrl = "";// 分享图片网络路径
	private static String shareMusicPath = "";// 分享音乐本地路径
	private static String shareMusicUrl = "";// 分享音乐网络路径
	private static String shareVideoPath = "";// 分享视频本地路径
	private static String shareVideoUrl = "";// 分享视频网络路径
	private static String shareFilePath = "";// 分享文件路径
	private static String shareFileUrl = "";// 分享文件网络路径
	private static String shareAppUrl = "";// 分享应用路径

	/**
	 * Needs at least 15 elements: args[1] is the platform code, args[2] the content type code, and
	 * args[3..14] the strings in field order; a shorter array throws
	 * ArrayIndexOutOfBoundsException before anything is shared. Example: platform "2" with type
	 * "5" calls JSHAREPlatformWechatSession(2), which returns WechatShareWebpageUrl(), and that is
	 * shared to WechatMoments.Name.
	 */
	public static void share(String args[]) {
		shareName = args[1];
		shareType = args[2];
		shareTitle = args[3];
		shareText = args[4];
		shareUrl = args[5];
		shareImagePath = args[6];
		shareImageUrl = args[7];
		shareMusicPath = args[8];
		shareMusicUrl = args[9];
		shareVideoPath = args[10];
		shareVideoUrl = args[11];
		shareFilePath = args[12];
		shareFileUrl = args[13];
		shareAppUrl = args[14];

		// An unknown platform code shares nothing and sends no callback; for known codes the
		// outcome is reported through mShareListener.
		switch (Integer.valueOf(shareName)) {
		case 1:
			ShareParams wechat = JSHAREPlatformWechatSession(1);
			JShareInterface.share(Wechat.Name, wechat, mShareListener);
			break;
		case 2:
			ShareParams wechatmoment = JSHAREPlatformWechatSession(2);
			JShareInterface.share(WechatMoments.Name, wechatmoment,
					mShareListener);
			break;
		case 3:
			ShareParams wechatfavorite = JSHAREPlatformWechatSession(3);
			JShareInterface.share(WechatFavorite.Name, wechatfavorite,
					mShareListener);
			break;
		case 4:
			ShareParams qq = JSHAREPlatformQQ();
			JShareInterface.share(QQ.Name, qq, mShareListener);
			break;
		case 5:
			ShareParams qzone = JSHAREPlatformQzone();
			JShareInterface.share(QZone.Name, qzone, mShareListener);
			break;
		case 6:
			ShareParams sina = JSHAREPlatformSinaWeibo();
			JShareInterface.share(SinaWeibo.Name, sina, mShareListener);
			break;
		case 7:
			ShareParams sinacontact = JSHAREPlatformSinaWeiboContact();
			JShareInterface.share(SinaWeiboMessage.Name, sinacontact,
					mShareListener);
			break;
		default:
			break;
		}
	}

	/**
	 * Reports each share outcome with CALL_SHARE_AND: "1" for completion, "0" for error, "2" for
	 * cancel, each paired with a Toast text posted to handler. The callback sits inside the
	 * handler null check, so it is sent only when the handler exists.
	 */
	private static PlatActionListener mShareListener = new PlatActionListener() {

		@Override
		public void onComplete(Platform platform, int action,
				HashMap<String, Object> data) {
			if (handler != null) {
				Message msg = handler.obtainMessage();
				msg.obj = "分享成功";
				handler.sendMessage(msg);
				KYPlatform.callback(KYPlatform.CALL_SHARE_AND, "1");
			}
		}

		@Override
		public void onError(Platform platform, int action, int errorCode, Throwable error) {
			print("error:" + errorCode + ",msg:" + error);
			if (handler != null) {
				Message msg = handler.obtainMessage();
				// Example: an error whose Throwable message is "m" with code 40009 toasts
				// "分享失败:m---40009"; a null Throwable leaves nothing between the colon and the
				// dashes.
				msg.obj = "分享失败:" + (error != null ? error.getMessage() : "") + "---" + errorCode;
				handler.sendMessage(msg);
				KYPlatform.callback(KYPlatform.CALL_SHARE_AND, "0");
			}
		}

		@Override
		public void onCancel(Platform platform, int action) {
			if (handler != null) {
				Message msg = handler.obtainMessage();
				msg.obj = "分享取消";
				handler.sendMessage(msg);
				KYPlatform.callback(KYPlatform.CALL_SHARE_AND, "2");
			}
		}
	};

	/**
	 * Built with the no-argument constructor, so it is bound to the Looper of the thread that
	 * first initializes this class, and messages posted from SDK callbacks are handled on that
	 * thread. Each message carries the Toast text in obj, and handling it also dismisses
	 * progressDialog if it is showing.
	 */
	private static Handler handler = new Handler() {
		public void handleMessage(Message message) {
			String result = (String) message.obj;
			Toast.makeText(_app, result, Toast.LENGTH_SHORT).show();
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
	};

	/**
	 * Same code-to-platform mapping as isClientValid, but it asks whether the platform supports
	 * authorization and answers with CALL_ISSUPPORTAUTHORIZE_AND; unknown codes send nothing.
	 */
	public static void isSupportAuthorize(String[] args) {
		boolean result = false;
		String platform = args[1];
		switch (Integer.valueOf(platform)) {
		case 1:
			result = JShareInterface.isSupportAuthorize(Wechat.Name);
			KYPlatform.callback(KYPlatform.CALL_ISSUPPORTAUTHORIZE_AND,
					result + "");
			break;
		case 2:
			result = JShareInterface.isSupportAuthorize(WechatMoments.Name);
			KYPlatform.callback(KYPlatform.CALL_ISSUPPORTAUTHORIZE_AND,
					result + "");
			break;
		case 3:
			result = JShareInterface.isSupportAuthorize(WechatFavorite.Name);
			KYPlatform.callback(KYPlatform.CALL_ISSUPPORTAUTHORIZE_AND,
					result + "");
			break;
		case 4:
			result = JShareInterface.isSupportAuthorize(QQ.Name);
			KYPlatform.callback(KYPlatform.CALL_ISSUPPORTAUTHORIZE_AND,
					result + "");
			break;
		case 5:
			result = JShareInterface.isSupportAuthorize(QZone.Name);
			KYPlatform.callback(KYPlatform.CALL_ISSUPPORTAUTHORIZE_AND,
					result + "");
			break;
		case 6:
			result = JShareInterface.isSupportAuthorize(SinaWeibo.Name);
			KYPlatform.callback(KYPlatform.CALL_ISSUPPORTAUTHORIZE_AND,
					result + "");
			break;
		case 7:
			result = JShareInterface
					.isSupportAuthorize(SinaWeiboMessage.Name);
			KYPlatform.callback(KYPlatform.CALL_ISSUPPORTAUTHORIZE_AND,
					result + "");
			break;
		default:
			break;
		}
	}

	/**
	 * The args array is not read; authorization is requested for Wechat.Name and the result
	 * reaches mAuthListener.
	 */
	public static void authorize(String[] args) {
		JShareInterface.authorize(Wechat.Name, mAuthListener);
	}

	/**
	 * Reports through CALL_ISAUTHORIZE_AND whether the platform chosen by args[1] already holds an
	 * authorization, with the same 1..7 mapping and silent default as isClientValid.
	 */
	public static void isAuthorize(String[] args) {
		boolean result = false;
		String platform = args[1];
		switch (Integer.valueOf(platform)) {
		case 1:
			result = JShareInterface.isAuthorize(Wechat.Name);
			KYPlatform.callback(KYPlatform.CALL_ISAUTHORIZE_AND,
					result + "");
			break;
		case 2:
			result = JShareInterface.isAuthorize(WechatMoments.Name);
			KYPlatform.callback(KYPlatform.CALL_ISAUTHORIZE_AND,
					result + "");
			break;
		case 3:
			result = JShareInterface.isAuthorize(WechatFavorite.Name);
			KYPlatform.callback(KYPlatform.CALL_ISAUTHORIZE_AND,
					result + "");
			break;
		case 4:
			result = JShareInterface.isAuthorize(QQ.Name);
			KYPlatform.callback(KYPlatform.CALL_ISAUTHORIZE_AND,
					result + "");
			break;
		case 5:
			result = JShareInterface.isAuthorize(QZone.Name);
			KYPlatform.callback(KYPlatform.CALL_ISAUTHORIZE_AND,
					result + "");
			break;
		case 6:
			result = JShareInterface.isAuthorize(SinaWeibo.Name);
			KYPlatform.callback(KYPlatform.CALL_ISAUTHORIZE_AND,
					result + "");
			break;
		case 7:
			result = JShareInterface
					.isAuthorize(SinaWeiboMessage.Name);
			KYPlatform.callback(KYPlatform.CALL_ISAUTHORIZE_AND,
					result + "");
			break;
		default:
			break;
		}
	}

	/**
	 * Like authorize, it ignores args and targets Wechat.Name; the outcome goes to mAuthListener.
	 */
	public static void removeAuthorize(String[] args) {
		JShareInterface.removeAuthorize(Wechat.Name, mAuthListener);
	}

	/**
	 * Requests the Wechat user profile; on success mAuthListener receives a UserInfo and reports
	 * CALL_GETUSERINFO_AND "1".
	 */
	public static void getUserInfo(String[] args) {
		JShareInterface.getUserInfo(Wechat.Name, mAuthListener);
	}

	// action: 1 = authorize, 7 = remove authorization, 8 = user info
	static AuthListener mAuthListener = new AuthListener() {
		// Sends a success callback only when data has the type the action expects: AccessTokenInfo
		// for authorize, UserInfo for user info. The openid, expiry and profile fields are only
		// logged, because each callback carries just "1". Removal reports CALL_REMOVEAUTHORIZE_AND
		// without looking at data, and afterwards a message with the chosen text is posted to
		// handler.
		@Override
		public void onComplete(Platform platform, int action,
				BaseResponseInfo data) {
			print("onComplete:" + platform + ",action:" + action + ",data:"
					+ data);
			String toastMsg = null;
			switch (action) {
			case 1:
				if (data instanceof AccessTokenInfo) {
					long expiration_date = ((AccessTokenInfo) data)
							.getExpiresIn();
					String openid = ((AccessTokenInfo) data).getOpenid();
					String originData = data.getOriginData();
					toastMsg = "授权成功:" + data.toString();
					print("openid:" + openid
							+ ",expiration:" + expiration_date);
					print("originData:" + originData);
					KYPlatform.callback(KYPlatform.CALL_AUTHORIZE_AND,
							"1");
				}
				break;
			case 8:
				if (data instanceof UserInfo) {
					String openid = ((UserInfo) data).getOpenid();
					String name = ((UserInfo) data).getName();
					String imageUrl = ((UserInfo) data).getImageUrl();
					int gender = ((UserInfo) data).getGender();
					String originData = data.getOriginData();
					toastMsg = "获取个人信息成功:" + data.toString();
					print("openid:" + openid + ",name:" + name + ",gender:"
							+ gender + ",imageUrl:" + imageUrl);
					print("originData:" + originData);
					KYPlatform
							.callback(
									KYPlatform.CALL_GETUSERINFO_AND,
									"1");
				}
				break;
			case 7:
				toastMsg = "删除授权成功";
				KYPlatform.callback(
						KYPlatform.CALL_REMOVEAUTHORIZE_AND, "1");
			default:
				break;
			}
			if (handler != null) {
				// obtainMessage(1) sets what to 1, which handleMessage does not read; sendToTarget
				// delivers the message to handler.
				Message msg = handler.obtainMessage(1);
				msg.obj = toastMsg;
				msg.sendToTarget();
			}
		}

		// Auth errors send no KYPlatform callback, only a Toast that joins the action's label, the
		// Throwable message and errorCode. Example: a failed user info request with code 7 and no
		// Throwable toasts "获取个人信息失败---7".
		@Override
		public void onError(Platform platform, int action, int errorCode,
				Throwable error) {
			print("onError:" + platform + ",action:" + action + ",error:"
					+ error);
			String toastMsg = null;
			switch (action) {
			case 1:
				toastMsg = "授权失败";
				break;
			case 8:
				toastMsg = "获取个人信息失败";
				break;
			case 7:
				toastMsg = "删除授权失败";
			default:
				break;
			}
			if (handler != null) {
				Message msg = handler.obtainMessage(1);
				msg.obj = toastMsg + (error != null ? error.getMessage() : "")
						+ "---" + errorCode;
				msg.sendToTarget();
			}
		}

		// Only authorize and user-info cancellations get a label, and as with errors no KYPlatform
		// callback is sent.
		@Override
		public void onCancel(Platform platform, int action) {
			print("onCancel:" + platform + ",action:" + action);
			String toastMsg = null;
			switch (action) {
			case 1:
				toastMsg = "取消授权";
				break;
			case 8:
				toastMsg = "取消获取个人信息";
				break;
			default:
				break;
			}
			if (handler != null) {
				Message msg = handler.obtainMessage(1);
				msg.obj = toastMsg;
				msg.sendToTarget();
			}
		}
	};

	// shareName: 1 = friend session; file and emoji sharing are only built for it
	public static ShareParams JSHAREPlatformWechatSession(int shareName) {
		// The parameter shadows the static shareName field and holds the numeric code 1, 2 or 3
		// passed by share(); the content type still comes from the static shareType string. Codes
		// 11, 12 and any unlisted code return null, as do 10, 13 and 14 when the platform code is
		// 2 or 3.
		ShareParams sp = null;
		// Type codes map to different SDK share types: 1 text, 2 and 3 image (SDK 2), 4 and 5
		// webpage (SDK 3), 6 and 7 music (SDK 4), 8 and 9 video (SDK 5), 10 file (SDK 7), 13 and
		// 14 emoji (SDK 8). Within each pair the first uses a local image path and the second an
		// image URL.
		switch (Integer.valueOf(shareType)) {
		case 1:
			sp = WechatShareText();
			break;
		case 2:
			sp = WechatShareImagePath();
			break;
		case 3:
			sp = WechatShareImageUrl();
			break;
		case 4:
			sp = WechatShareWebpagePath();
			break;
		case 5:
			sp = WechatShareWebpageUrl();
			break;
		case 6:
			sp = WechatShareMusicImagePath();
			break;
		case 7:
			sp = WechatShareMusicImageUrl();
			break;
		case 8:
			sp = WechatShareVideoImagePath();
			break;
		case 9:
			sp = WechatShareVideoImageUrl();
			break;
		case 10:
			if (shareName == 1)
				sp = WechatShareFilePath();
			break;
		case 13:
			if (shareName == 1)
				sp = WechatShareEmojiPath();
			break;
		case 14:
			if (shareName == 1)
				sp = WechatShareEmojiUrl();
			break;
		default:
			break;
		}
		return sp;
	}

	/**
	 * QQ accepts type codes 2 to 7; text (1) and the video, file and emoji codes return null.
	 */
	public static ShareParams JSHAREPlatformQQ() {
		ShareParams sp = null;
		switch (Integer.valueOf(shareType)) {
		case 2:
			sp = QQShareImagePath();
			break;
		case 3:
			sp = QQShareImageUrl();
			break;
		case 4:
			sp = QQShareUrlImagePath();
			break;
		case 5:
			sp = QQShareUrlImageUrl();
			break;
		case 6:
			sp = QQShareMusicImagePath();
			break;
		case 7:
			sp = QQShareMusicImageUrl();
			break;
		default:
			break;
		}
		return sp;
	}

	/**
	 * QZone accepts codes 1 to 8; unlike the WeChat mapping, code 8 shares the local video file
	 * from shareVideoPath rather than a video link with a thumbnail.
	 */
	public static ShareParams JSHAREPlatformQzone() {
		ShareParams sp = null;
		switch (Integer.valueOf(shareType)) {
		case 1:
			sp = QZoneText();
			break;
		case 2:
			sp = QZoneShareImagePath();
			break;
		case 3:
			sp = QZoneShareImageUrl();
			break;
		case 4:
			sp = QZoneShareUrlImagePath();
			break;
		case 5:
			sp = QZoneShareUrlImageUrl();
			break;
		case 6:
			sp = QZoneShareMusicImagePath();
			break;
		case 7:
			sp = QZoneShareMusicImageUrl();
			break;
		case 8:
			sp = QZoneShareVideoPath();
			break;
		default:
			break;
		}
		return sp;
	}

	/**
	 * Weibo accepts codes 1, 2 and 4; the image-URL codes 3 and 5 are not mapped, and every Weibo
	 * builder reads the local image path.
	 */
	public static ShareParams JSHAREPlatformSinaWeibo() {
		ShareParams sp = null;
		switch (Integer.valueOf(shareType)) {
		case 1:
			sp = SinaText();
			break;
		case 2:
			sp = SinaImage();
			break;
		case 4:
			sp = SinaUrl();
			break;
		default:
			break;
		}
		return sp;
	}

	/**
	 * Only the webpage code 4 is mapped for this platform; any other type returns null.
	 */
	public static ShareParams JSHAREPlatformSinaWeiboContact() {
		ShareParams sp = null;
		switch (Integer.valueOf(shareType)) {
		case 4:
			sp = SinaMessUrl();
			break;
		default:
			break;
		}
		return sp;
	}

	public static ShareParams WechatShareText() {
		ShareParams sp = new ShareParams();
		sp.setShareType(1);
		sp.setText(shareText);
		return sp;
	}

	public static ShareParams WechatShareImagePath() {
		ShareParams sp = new ShareParams();
		sp.setShareType(2);
		sp.setImagePath(shareImagePath);
		return sp;
	}

	/**
	 * Unlike the other image-URL builders, this one downloads the image itself through getBitmap
	 * and passes the decoded pixels with setImageData. The download runs synchronously on the
	 * calling thread, and a failed download leaves the image data null.
	 */
	public static ShareParams WechatShareImageUrl() {
		ShareParams sp = new ShareParams();
		sp.setShareType(2);
		Bitmap bit = getBitmap(shareImageUrl);
		sp.setImageData(bit);
		return sp;
	}

	/**
	 * For music, shareUrl is the page link and shareMusicUrl the audio link, with a local
	 * thumbnail; the next builder differs only in taking the thumbnail from shareImageUrl.
	 */
	public static ShareParams WechatShareMusicImagePath() {
		ShareParams sp = new ShareParams();
		sp.setTitle(shareTitle);
		sp.setText(shareText);
		sp.setShareType(4);
		sp.setUrl(shareUrl);
		sp.setMusicUrl(shareMusicUrl);
		sp.setImagePath(shareImagePath);
		return sp;
	}

	public static ShareParams WechatShareMusicImageUrl() {
		ShareParams sp = new ShareParams();
		sp.setTitle(shareTitle);
		sp.setText(shareText);
		sp.setShareType(4);
		sp.setUrl(shareUrl);
		sp.setMusicUrl(shareMusicUrl);
		sp.setImageUrl(shareImageUrl);
		return sp;
	}

	/**
	 * Video shares put shareVideoUrl into setUrl, so shareUrl is not read here, and shareVideoPath
	 * is not used for WeChat.
	 */
	public static ShareParams WechatShareVideoImagePath() {
		ShareParams sp = new ShareParams();
		sp.setTitle(shareTitle);
		sp.setText(shareText);
		sp.setShareType(5);
		sp.setUrl(shareVideoUrl);
		sp.setImagePath(shareImagePath);
		return sp;
	}

	public static ShareParams WechatShareVideoImageUrl() {
		ShareParams sp = new ShareParams();
		sp.setTitle(shareTitle);
		sp.setText(shareText);
		sp.setShareType(5);
		sp.setUrl(shareVideoUrl);
		sp.setImageUrl(shareImageUrl);
		return sp;
	}

	/**
	 * Webpage share with title, text and link; the thumbnail is a local file here and a URL in
	 * WechatShareWebpageUrl.
	 */
	public static ShareParams WechatShareWebpagePath() {
		ShareParams sp = new ShareParams();
		sp.setTitle(shareTitle);
		sp.setText(shareText);
		sp.setShareType(3);
		sp.setUrl(shareUrl);
		sp.setImagePath(shareImagePath);
		return sp;
	}

	public static ShareParams WechatShareWebpageUrl() {
		ShareParams sp = new ShareParams();
		sp.setTitle(shareTitle);
		sp.setText(shareText);
		sp.setShareType(3);
		sp.setUrl(shareUrl);
		sp.setImageUrl(shareImageUrl);
		return sp;
	}

	/**
	 * SDK type 8 with a local image; it is reached only for platform code 1.
	 */
	public static ShareParams WechatShareEmojiPath() {
		ShareParams sp = new ShareParams();
		sp.setShareType(8);
		sp.setImagePath(shareImagePath);
		return sp;
	}

	public static ShareParams WechatShareEmojiUrl() {
		ShareParams sp = new ShareParams();
		sp.setShareType(8);
		sp.setImageUrl(shareImageUrl);
		return sp;
	}

	/**
	 * SDK type 7 carrying shareFilePath; it is reached only for platform code 1.
	 */
	public static ShareParams WechatShareFilePath() {
		ShareParams sp = new ShareParams();
		sp.setShareType(7);
		sp.setFilePath(shareFilePath);
		return sp;
	}

	public static ShareParams QQShareImagePath() {
		ShareParams sp = new ShareParams();
		sp.setShareType(2);
		sp.setImagePath(shareImagePath);
		return sp;
	}

	/**
	 * QQ takes the image URL directly through setImageUrl, with no local download as in
	 * WechatShareImageUrl.
	 */
	public static ShareParams QQShareImageUrl() {
		ShareParams sp = new ShareParams();
		sp.setShareType(2);
		sp.setImageUrl(shareImageUrl);
		return sp;
	}

	public static ShareParams QQShareMusicImagePath() {
		ShareParams sp = new ShareParams();
		sp.setShareType(4);
		sp.setTitle(shareTitle);
		sp.setText(shareText);
		sp.setUrl(shareUrl);
		sp.setMusicUrl(shareMusicUrl);
		sp.setImagePath(shareImagePath);
		return sp;
	}

	public static ShareParams QQShareMusicImageUrl() {
		ShareParams sp = new ShareParams();
		sp.setShareType(4);
		sp.setTitle(shareTitle);
		sp.setText(shareText);
		sp.setUrl(shareUrl);
		sp.setMusicUrl(shareMusicUrl);
		sp.setImageUrl(shareImageUrl);
		return sp;
	}

	public static ShareParams QQShareUrlImagePath() {
		ShareParams sp = new ShareParams();
		sp.setShareType(3);
		sp.setTitle(shareTitle);
		sp.setText(shareText);
		sp.setUrl(shareUrl);
		sp.setImagePath(shareImagePath);
		return sp;
	}

	public static ShareParams QQShareUrlImageUrl() {
		ShareParams sp = new ShareParams();
		sp.setShareType(3);
		sp.setTitle(shareTitle);
		sp.setText(shareText);
		sp.setUrl(shareUrl);
		sp.setImageUrl(shareImageUrl);
		return sp;
	}

	public static ShareParams QZoneText() {
		ShareParams sp = new ShareParams();
		sp.setShareType(1);
		sp.setText(shareText);
		return sp;
	}

	public static ShareParams QZoneShareImagePath() {
		ShareParams sp = new ShareParams();
		sp.setShareType(2);
		sp.setImagePath(shareImagePath);
		return sp;
	}

	public static ShareParams QZoneShareImageUrl() {
		ShareParams sp = new ShareParams();
		sp.setShareType(2);
		sp.setImageUrl(shareImageUrl);
		return sp;
	}

	/**
	 * QZone webpage shares carry a title and link but no text, unlike the QQ versions.
	 */
	public static ShareParams QZoneShareUrlImagePath() {
		ShareParams sp = new ShareParams();
		sp.setShareType(3);
		sp.setTitle(shareTitle);
		sp.setUrl(shareUrl);
		sp.setImagePath(shareImagePath);
		return sp;
	}

	public static ShareParams QZoneShareUrlImageUrl() {
		ShareParams sp = new ShareParams();
		sp.setShareType(3);
		sp.setTitle(shareTitle);
		sp.setUrl(shareUrl);
		sp.setImageUrl(shareImageUrl);
		return sp;
	}

	/**
	 * QZone music shares also omit the text and take the thumbnail from a local path; the next
	 * builder uses shareImageUrl instead.
	 */
	public static ShareParams QZoneShareMusicImagePath() {
		ShareParams sp = new ShareParams();
		sp.setShareType(4);
		sp.setTitle(shareTitle);
		sp.setMusicUrl(shareMusicUrl);
		sp.setUrl(shareUrl);
		sp.setImagePath(shareImagePath);
		return sp;
	}

	public static ShareParams QZoneShareMusicImageUrl() {
		ShareParams sp = new ShareParams();
		sp.setShareType(4);
		sp.setTitle(shareTitle);
		sp.setMusicUrl(shareMusicUrl);
		sp.setUrl(shareUrl);
		sp.setImageUrl(shareImageUrl);
		return sp;
	}

	/**
	 * Shares the local video file alone; title, text and thumbnail are not set.
	 */
	public static ShareParams QZoneShareVideoPath() {
		ShareParams sp = new ShareParams();
		sp.setShareType(5);
		sp.setVideoPath(shareVideoPath);
		return sp;
	}

	/**
	 * The Weibo text share also attaches the local image path.
	 */
	public static ShareParams SinaText() {
		ShareParams sp = new ShareParams();
		sp.setShareType(1);
		sp.setText(shareText);
		sp.setImagePath(shareImagePath);
		return sp;
	}

	public static ShareParams SinaImage() {
		ShareParams sp = new ShareParams();
		sp.setShareType(2);
		sp.setText(shareText);
		sp.setImagePath(shareImagePath);
		return sp;
	}

	/**
	 * Weibo webpage share with text, local image and link but no title; SinaMessUrl below builds
	 * identical params for the message platform.
	 */
	public static ShareParams SinaUrl() {
		ShareParams sp = new ShareParams();
		sp.setShareType(3);
		sp.setText(shareText);
		sp.setImagePath(shareImagePath);
		sp.setUrl(shareUrl);
		return sp;
	}

	public static ShareParams SinaMessUrl() {
		ShareParams sp = new ShareParams();
		sp.setShareType(3);
		sp.setText(shareText);
		sp.setImagePath(shareImagePath);
		sp.setUrl(shareUrl);
		return sp;
	}

	/**
	 * Returns null when the URL is malformed, the connection or read fails, or the stream cannot
	 * be decoded, because every exception is caught and only its stack trace is printed.
	 */
	public static Bitmap getBitmap(String imageUri) {

		// 显示网络上的图片
		Bitmap bitmap = null;
		try {
			URL myFileUrl = new URL(imageUri);
			HttpURLConnection conn = (HttpURLConnection) myFileUrl
					.openConnection();
			// getContentLength already opens the connection, so the explicit connect() that
			// follows has no further effect.
			int length = conn.getContentLength();
			conn.connect();
			InputStream is = conn.getInputStream();
			// content length is -1 when the server does not send it
			BufferedInputStream bis = length > 0 ? new BufferedInputStream(is, length)
					: new BufferedInputStream(is);
			// With a known length the buffer matches the body, e.g. a 20480-byte image gets a
			// 20480-byte buffer; otherwise BufferedInputStream's default size is used.
			// decodeStream returns null for data it cannot decode.
			bitmap = BitmapFactory.decodeStream(bis);
			bis.close();
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bitmap;
	}

	/**
	 * Read only by handler, which dismisses it when it is showing; null means there is nothing to
	 * dismiss.
	 */
	private static ProgressDialog progressDialog;
}
