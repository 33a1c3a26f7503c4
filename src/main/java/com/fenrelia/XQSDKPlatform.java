/*
 * Connects the game's platform bridge to a common login and payment SDK, a second SDK for customer
 * service and VIP pages, and JShare for sharing. Requests go out as numeric action codes through
 * CommonSdkFactory.getSdk(...).doCallFunc, and every result comes back into the one callback
 * field, which stores login data in fields and passes events on to KYPlatform.callback. Most
 * requests are posted to the main thread with Utils.runOnMain, so the method returns before the
 * SDK answers. Init is reported complete only after both the SDK's init success and the game's
 * initSDK call. The alvelia SDK object is created only on login success, so the methods that use
 * it rely on an earlier login.
 */
package com.fenrelia;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.jiguang.share.android.api.JShareInterface;

import com.fenrelia.share.JGShare;
import com.obvifen.commonsdk.CommonSdkFactory;
import com.obvifen.commonsdk.ICommonCallback;
import com.obvifen.commonsdk.QdPlatInfo;
import com.alvelia.sdk.QDAlveliaSdk;
import com.alvelia.sdk.utils.USListener;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds per-session state: the credentials from the last login and the player totals from
 * setPlayerInfo, which later calls reuse.
 */
@SuppressLint("ShowToast")
public class XQSDKPlatform extends BasePlatform {

    /**
     * Controls log(); while this stays false, log() writes nothing, whereas print() output is not
     * affected.
     */
    private boolean isTest = false;

    /**
     * Set to true once, on the first init success (action 100), and never reset here, so a later
     * re-init success does not run chkComplete again.
     */
    private Boolean _initCompelte = false;

    /**
     * Set by initSDK. Together with _initCompelte it decides when CALL_INITCOMPLETE is sent.
     */
    private Boolean _needInited = false;

    /**
     * Filled by bzSdkInit from QdPlatInfo. Later used as game_id in the login string, in getValue
     * and as the app id passed to alveliaSDK.initCore.
     */
    String CommonSDK_AppID = "";

    String CommonSDK_AppKey = "";
    /**
     * These four stay empty strings until the first login success, so getValue returns "" for them
     * before login. Each login success overwrites them.
     */
    private String sdkUid = "";
    private String sdkUname = "";
    private String sdk_token = "";
    private String sdk_time = "";

    //渠道编号
    private String sdk_channelId = "10638";
    //游戏ID  通过登录回调获取
    private String commonGameID = "";
    //sdk用户名
    private String plat_user_name = "";
    //累计充值额
    private String AllChongZhi = "0";

    /**
     * This single listener receives every SDK result, because the same instance is passed to each
     * getSdk call. It switches on the action code, and action codes it does not handle are
     * ignored.
     */
    ICommonCallback callback = new ICommonCallback() {

        @Override
        public void commonCallFunc(int action, int iParam, String sParam, Bundle params) {
            print("common Call Func");
            switch (action) {
                case 100:

                    // 初始化成功后调用
                    print("sdk do init success");
                    // The guard runs the completion check only on the first success. The follow-up
                    // action 3000 is still sent after every init success.
                    if (!_initCompelte) {
                        _initCompelte = true;
                        chkComplete();
                    }
                    CommonSdkFactory.getSdk(_app, callback)
                            .doCallFunc(3000, null, null, null);

                    break;
                case 101:
                    // 初始化失败
                    _initFailed = true;
                    print("sdk do init fail");
                    KYPlatform.callback(KYPlatform.CALL_SDKINITFAILED, "");

                    break;
                case 115:
                    // 登录成功后调用
                    print("sdk do login success");

                    // Assumes params is non-null for this action. A missing key gives null from
                    // getString, and String.format below then prints it as "null".
                    sdkUid = params.getString("uid");
                    sdkUname = params.getString("sdk_uid");
                    sdk_token = params.getString("comsdk_token");
                    sdk_time = params.getString("comsdk_time");
                    // Replaces the default channel id, so the default is used only by code that
                    // runs before login.
                    sdk_channelId = params.getString("ditchid");
                    commonGameID = params.getString("commonGameID");
                    plat_user_name = params.getString("plat_user_name");

                    System.out.println("#login success.plat_user_name：" + plat_user_name);

                    // The nine placeholders take, in order: the app id, sdkUid, the token, the
                    // time, getSDKId() (0), the channel, a fixed "0" for sh_ver, getFenreliaId()
                    // and getImei() as ky_code. For example, app id "a" and uid "u" give
                    // "game_id=a&uid=u&comsdk_token=...".
                    String ret = String.format("game_id=%s&uid=%s&comsdk_token=%s&comsdk_time=%s&sdk_id=%s" + "&gcid=%s&sh_ver=%s&ky_id=%s&ky_code=%s",
                            CommonSDK_AppID,
                            sdkUid,
                            sdk_token,
                            sdk_time,
                            getSDKId(),
                            sdk_channelId,
                            "0",
                            getFenreliaId(),
                            getImei(),
                            getDeviceName(),
                            getMACAddress());
                    print("###login:" + ret);
                    // The game receives the credentials before action 3001 is sent to the SDK.
                    KYPlatform.callback(KYPlatform.CALL_SDKLOGINSUCCESS, ret);
                    CommonSdkFactory.getSdk(_app, callback)
                            .doCallFunc(3001, null, null, null);

                    // Runs on the main thread. It builds a new alvelia SDK object on every login
                    // success, replacing the shared static one, and only then sends action 4004.
                    Utils.runOnMain(new Handler.Callback() {

                        @Override
                        public boolean handleMessage(Message msg) {

                            alveliaInit();

                            CommonSdkFactory.getSdk(_app, callback)
                                    .doCallFunc(4004, null, null, null);
                            return false;
                        }
                    });

                    break;
                case 111:
                    // 登陆失败
                    print("sdk do login fail");
                    KYPlatform.callback(KYPlatform.CALL_SDKLOGINERROR, "");

                    break;
                case 113:
                    // 登陆取消后调用
                    KYPlatform.callback(KYPlatform.CALL_SDKLOGCANCEL, "");
                    print("sdk do login cancel");
                    break;
                case 144:
                    // 游戏退出且确定退出后调用
                    KYPlatform.callback(KYPlatform.CALL_SDKEXIT_NOUI, "");
                    print("sdk do game exit confirm");

                    break;
                case 142:
                    // 游戏可退出则调用 游戏退出
                    KYPlatform.callback(KYPlatform.CALL_SDKEXIT_UI_CONTINUE, "");
                    print("sdk do game exit");
                    break;
                case 120:
                    // 注销成功
                    KYPlatform.callback(KYPlatform.CALL_SDKLOGOUT_SUCCESS, "");
                    print("sdk do logout success");

                    Utils.runOnMain(new Handler.Callback() {

                        @Override
                        public boolean handleMessage(Message msg) {
                            // Needs the null check because the alvelia SDK exists only after a
                            // login success and is cleared in onDestroy.
                            if (alveliaSDK != null) {
                                alveliaSDK.logout();
                            }
                            return false;
                        }
                    });

                    break;
                case 121:
                    // 注销失败
                    KYPlatform.callback(KYPlatform.CALL_SDKLOGOUT_FAILED, "");
                    print("sdk do logout fail");
                    break;
                case 143:
                    // 游戏退出但是取消退出调用
                    KYPlatform.callback(KYPlatform.CALL_SDKEXIT_UI_CANCEL, "");
                    print("sdk do game exit cancel");

                    break;
                case 4000:
                    // 支付结果
                    String paytype = params.getString("type");
                    String msg = params.getString("pay_msg");
                    String extra = paytype + "#@$" + msg;
                    KYPlatform.callback(KYPlatform.CALL_PAY_LIMIT, extra);

                    break;
                case 2001:
                    // 是否可选服
                    if (params == null) {
                        Log.e("SELECTS", "game call Do_Can_Select_Server is null");
                        return;
                    }
                    String canselect = params.getString("canselect");

                    KYPlatform.callback(KYPlatform.CALL_CHK_SERVERLIST, canselect);
                    print("###canselect:" + canselect);
                    break;
                case 5001:
                    print("sdk do Return Anti Sign");

                    // Casts the Object values to String, so a value of any other type throws
                    // ClassCastException. The two values are joined with the same "#@$" separator.
                    String user_type = (String) params.get("user_type");
                    String gift_qualification = (String) params.get("gift_qualification");
                    String antiSign = user_type + "#@$" + gift_qualification;

                    KYPlatform.callback(KYPlatform.CALL_CHK_ANTI_SUCCESS, antiSign);

                    break;
                default:
                    break;
            }

        }
    };

    private void log(String log) {
        if (isTest) {
            Log.e("KUYOULOG", log);
        }
    }

    /**
     * Returns 0, which is sent as sdk_id in the login string and returned by getValue("sdk_id").
     */
    @Override
    public int getSDKId() {
        return 0;
    }

    @Override
    public Boolean isDebug() {
        return true;
    }

    @Override
    public void exit(String[] args) {
        // exit game
        print("#exit");
        // Tells the SDK about the exit first, then finishes the activity and ends the process with
        // System.exit(0).
        CommonSdkFactory.getSdk(_app, callback)
                .doCallFunc(11, null, null, null);
        _app.finish();
        System.exit(0);
    }

    @Override
    public String getSdkSuffix(String[] args) {
        return "qx";
    }

    /**
     * Adds support for one extra feature only when the base returns "" and args[1] exists. args[1]
     * must be an integer string, or parseInt throws NumberFormatException. For example, {"x","82"}
     * returns "82" and {"x","5"} returns "".
     */
    @Override
    public String isSupport(String[] args) {
        String ret = super.isSupport(args);
        if (ret.length() == 0
                && args.length > 1) {
            int number = Integer.parseInt(args[1]);
            switch (number)
            {
                case 82:
                    ret = args[1];
                    break;
                default:
                    break;
            }
        }
        return ret;
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        log(String.format("##onActivityResult  requestCode:%s resultCode:%s data:%s", requestCode, resultCode, data));
        super.onActivityResult(requestCode, resultCode, data);

        // Passes the three activity-result values to the SDK under the keys it reads: requestCode,
        // resultCode and data.
        Map<String, Object> params = new HashMap<>();
        params.put("requestCode", requestCode);
        params.put("resultCode", resultCode);
        params.put("data", data);

        CommonSdkFactory.getSdk(_app, callback)
                .doCallFunc(1003, null, params, null);
    }

    @Override
    public void onDestroy() {
        log("##onDestroy");
        super.onDestroy();

        // Posts the SDK teardown (action 1002) and destroys the alvelia SDK. Nulling the static
        // reference makes the later null checks treat it as gone. System.exit(0) follows right
        // after the post.
        Utils.runOnMain(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {

                CommonSdkFactory.getSdk(_app, callback)
                        .doCallFunc(1002, null, null, null);

                if (alveliaSDK != null) {
                    alveliaSDK.onDestory();
                    alveliaSDK = null;
                }
                return false;
            }
        });
        System.exit(0);
    }

    @Override
    public void onRestart() {
        log("##onRestart");
        super.onRestart();
        // Each lifecycle override calls super first and then passes the event to the SDK under its
        // own action code.
        CommonSdkFactory.getSdk(_app, callback).doCallFunc(1007, null, null, null);
    }

    @Override
    public void onPause() {
        log("##onPause");
        super.onPause();
        CommonSdkFactory.getSdk(_app, callback).doCallFunc(1001, null, null, null);
    }

    @Override
    public void onResume() {
        log("##onResume");
        super.onResume();
        CommonSdkFactory.getSdk(_app, callback).doCallFunc(1000, null, null, null);
    }

    @Override
    public void onStop() {
        log("##onStop");
        super.onStop();
        CommonSdkFactory.getSdk(_app, callback).doCallFunc(1006, null, null, null);
    }

    @Override
    public void onNewIntent(Intent i) {
        log("##onNewIntent");
        super.onNewIntent(i);

        // Sends init again, re-reading the app id and key, before passing the new intent under the
        // key "intent". Because of the guard in action 100, a success here does not re-send
        // CALL_INITCOMPLETE.
        bzSdkInit();
        Map<String, Object> params = new HashMap<>();
        params.put("intent", i);
        CommonSdkFactory.getSdk(_app, callback)
                .doCallFunc(1008, null, params, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        log("##onCreate");
        super.onCreate(savedInstanceState);

        // Starts SDK init; the result arrives later as action 100 or 101 in the callback.
        callInit();

        final boolean SHARE_TEST_DEBUG = true; //自定义测试开关
        // Turns on JShare debug mode unconditionally, then initializes JShare with the activity
        // and a null config, and gives JGShare the activity for later share calls.
        JShareInterface.setDebugMode(SHARE_TEST_DEBUG);
        JShareInterface.init(_app, null);

        JGShare.setActivity(_app);

        print("###JShare:" + JShareInterface.getPlatformList());
    }

    @Override
    public void onStart() {
        log("##onStart");
        super.onStart();
        CommonSdkFactory.getSdk(_app, callback).doCallFunc(1005, null, null, null);
    }

    private void callInit() {
        // Clears the failure flag before each attempt, so only a new action 101 sets it again.
        _initFailed = false;
        bzSdkInit();
    }

    private void bzSdkInit() {
        // Reads the app id and key from QdPlatInfo on every call, then sends them under "appid"
        // and "appkey" with action 1.
        CommonSDK_AppID = QdPlatInfo.getCommAppid(_app);
        CommonSDK_AppKey = QdPlatInfo.getCommAppkey(_app);

        Map<String, Object> params = new HashMap<>();
        params.put("appid", CommonSDK_AppID);
        params.put("appkey", CommonSDK_AppKey);
        CommonSdkFactory.getSdk(_app, callback).doCallFunc(1, null, params, null);
    }

    /**
     * The static field is shared by all instances of the class and replaced on each login. Several
     * methods call it without a null check.
     */
    private static QDAlveliaSdk alveliaSDK;
    /**
     * Updated by setPlayerInfo together with AllChongZhi. Of the three totals, only AllChongZhi is
     * sent on to the alvelia SDK.
     */
    private String nowDiamond = "0";
    private String AllXiaoFei = "0";

    /**
     * The listeners read the static alveliaSDK each time they fire, so after a later login they
     * query the newer instance. initCore uses the app id and the channel id that the login just
     * stored.
     */
    private void alveliaInit() {

        alveliaSDK = new QDAlveliaSdk();
        // build listener
        USListener switchListener = new USListener() {

            @Override
            public void qdServiceCallFunc() {
                int status = alveliaSDK.getStatus();
                // Passes the status to the game as a decimal string, for example 1 becomes "1".
                KYPlatform.callback(KYPlatform.CALL_CHK_STATUS, String.format("%d", status));
                print("###switchListener status:" + status + ", not_ready:" + QDAlveliaSdk.NOT_READY + ", is_on:" + QDAlveliaSdk.IS_ON + ", is_off:" + QDAlveliaSdk.IS_OFF);
            }
        };

        USListener messageListener = new USListener() {

            @Override
            public void qdServiceCallFunc() {
                int number = alveliaSDK.getMsgNum();
                print("###messageListener,number:" + number);
                // Passes the message count to the game as a decimal string, for the game to show
                // as a pop-up badge.
                KYPlatform.callback(KYPlatform.CALL_SHOWPOP, String.format("%d", number));
            }
        };

        alveliaSDK.setSwitchListener(switchListener);
        alveliaSDK.setMessageListener(messageListener);

        // 初始化 alvelia sdk
        alveliaSDK.initCore(_app, CommonSDK_AppID, sdk_channelId);
    }

    /**
     * Sends CALL_INITCOMPLETE when both flags are set, whichever arrives second. For example,
     * initSDK first leaves _initCompelte false, so nothing is sent; a later action 100 then sends
     * it. After both are set, each further initSDK call sends it again.
     */
    private void chkComplete() {
        print("#chkComplete" + _initCompelte.toString() + "," + _needInited.toString());
        if (_initCompelte && _needInited) {
            print("###初始化成功");
            KYPlatform.callback(KYPlatform.CALL_INITCOMPLETE, "");
        }
    }

    private Boolean _initFailed = false;

    @Override
    public String initSDK(String[] args) {
        _needInited = true;
        chkComplete();

        // The retry is posted to the main thread, so this method returns the base result before
        // the new init result is known.
        if (_initFailed) {
            Utils.runOnMain(new Handler.Callback() {

                @Override
                public boolean handleMessage(Message msg) {

                    callInit();

                    return false;
                }
            });
        }
        return super.initSDK(args);
    }

    @Override
    public String showLogin(String[] args) {
        print("showLogin_out");
        Utils.runOnMain(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                print("showLogin_in");
                // Action 18 asks for the login UI. The outcome arrives as action 115, 111 or 113,
                // not through the return value.
                CommonSdkFactory.getSdk(_app, callback)
                        .doCallFunc(18, null, null, null);

                return false;
            }
        });

        return super.showLogin(args);
    }

    @Override
    public void pressback(String[] args) {
        Utils.runOnMain(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {

                // Action 17 is the back-press request. The SDK's answer arrives as action 142, 143
                // or 144, which map to the three exit callbacks.
                CommonSdkFactory.getSdk(_app, callback)
                        .doCallFunc(17, null, null, null);

                return false;
            }
        });

    }

    @Override
    public String hasLoginOut(String[] args) {
        return "true";
    }

    @Override
    public String loginOut(String[] args) {
        print("###loginOut");
        Utils.runOnMain(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {

                // Action 10 asks for logout. The result arrives as action 120 or 121.
                CommonSdkFactory.getSdk(_app, callback)
                        .doCallFunc(10, null, null, null);
                return false;
            }
        });
        return super.loginOut(args);
    }

    @Override
    public String hasUserCenter(String[] args) {
        return "false";
    }

    @Override
    public String enterUserCenter(String[] args) {
        // The user center reuses the login flow.
        return showLogin(args);
    }

    /**
     * args[1] chooses the action. The handler reads the inherited role fields as they are when the
     * posted message runs, and always returns "" at once.
     */
    @Override
    public String sendData(final String[] args) {
        super.sendData(args);
        if (args.length > 1) {
            final String callFunc = args[1];

            Utils.runOnMain(new Handler.Callback() {

                @Override
                public boolean handleMessage(Message msg) {

                    // Built for every action but used only by enterGameServer, createRole and
                    // levelChange. String.valueOf turns null fields into the text "null".
                    HashMap<String, Object> userInfoMap = new HashMap<String, Object>();
                    userInfoMap.put("rid", String.valueOf(roleId));
                    userInfoMap.put("roleName", String.valueOf(nick));
                    userInfoMap.put("platformUserId", String.valueOf(sdkUid));
                    userInfoMap.put("platformUserName", String.valueOf(sdkUname));
                    userInfoMap.put("sid", String.valueOf(serverId));
                    userInfoMap.put("serverName", String.valueOf(serverName));
                    userInfoMap.put("roleLevel", String.valueOf(level));
                    userInfoMap.put("roleCTime", String.valueOf(registerTime));
                    print("###createRole time:" + registerTime);

                    if (callFunc.equals("setPlayerInfo")) {

                        // When args[13] is "0", the totals from the previous call are kept
                        // (AllChongZhi starts as "0"). Otherwise they are read from args[5],
                        // args[13] and args[14], so args must have at least 15 entries.
                        if (args[13].equals("0")) {
                        } else {
                            nowDiamond = args[5];//现有钻石
                            AllChongZhi = args[13];//累计充值额
                            AllXiaoFei = args[14];
                            print("###AllChongZhi:" + AllChongZhi);
                        }

                        Map<String, String> params = new HashMap<String, String>();

                        // 服务器id
                        params.put("serverid", serverId);
                        // 用户id
                        params.put("uid", sdkUid);
                        // 角色名
                        params.put("username", nick);
                        // 角色id
                        params.put("roleid", roleId);
                        // 等级
                        params.put("level", level);
                        // 充值金额
                        params.put("charge", AllChongZhi);
                        // vip 等级
                        params.put("vip", vipLevel);

                        // Needs a prior login, because alveliaSDK is used without a null check.
                        // enterServer is posted as a further main-thread message after setParams.
                        alveliaSDK.setParams(params);

                        // 进入游戏后调用
                        Utils.runOnMain(new Handler.Callback() {

                            @Override
                            public boolean handleMessage(Message msg) {
                                alveliaSDK.enterServer(_app);
                                return false;
                            }
                        });
                    } else if (callFunc.equals("enterGameServer")) {

                        // Each role event sends the same userInfoMap under its own action code:
                        // 2101 for entering a server, 2001 for creating a role and 2002 for a
                        // level change.
                        CommonSdkFactory.getSdk(_app, callback)
                                .doCallFunc(2101, null, userInfoMap, null);
                    } else if (callFunc.equals("createRole")) {

                        CommonSdkFactory.getSdk(_app, callback)
                                .doCallFunc(2001, null, userInfoMap, null);
                    } else if (callFunc.equals("levelChange")) {

                        CommonSdkFactory.getSdk(_app, callback)
                                .doCallFunc(2002, null, userInfoMap, null);
                    } else if (callFunc.equals("setAccessToken")) {

                    } else if (callFunc.equals("rechargeReturn")) {

                    } else if (callFunc.equals("xuanfu")) {
                        // The server-selection request (action 3002) and the V+ request (action
                        // 170) send no parameters.
                        CommonSdkFactory.getSdk(_app, callback)
                                .doCallFunc(3002, null, null, null);
                    } else if (callFunc.equals("qqvplus")) {
                        System.out.println("#调用QQ V+接口, 170");
                        CommonSdkFactory.getSdk(_app, callback)
                                .doCallFunc(170, null, null, null);
                    }

                    return false;
                }
            });

        }
        return "";
    }

    @Override
    public String showPayPage(final String[] args) {
        Utils.runOnMain(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                // Reads fixed argument positions up to args[17], so args must have at least 18
                // entries. The price comes from args[7], amount from args[9], currency name from
                // args[8] and extra from args[10].
                String serverId = args[1];
                String roleUid = args[2];
                String roleName = args[4];
                String amount = args[9];
                String moneyName = args[8];
                String itemName = amount + moneyName;
                String extra = args[10];

                String exchange = args[17];
                String description = args[16];

                Map<String, Object> params = new HashMap<>();
                params.put("price", String.valueOf(args[7]));
                params.put("amount", amount);
                params.put("rid", String.valueOf(roleUid));
                params.put("platformUserId", sdkUid);
                params.put("platformUserName", roleName);
                params.put("sid", String.valueOf(serverId));
                params.put("serverName", serverName);
                params.put("moneyName", moneyName);

                params.put("exchange", exchange);
                params.put("roleName", roleName);
                params.put("description", description);
                params.put("extra", extra);

                // The pay request (action 7) is posted once more, through runOnUiThread, from
                // inside the main-thread message.
                _app.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        CommonSdkFactory.getSdk(_app, callback)
                                .doCallFunc(7, null, params, null);
                    }
                });
                return false;
            }
        });

        return super.showPayPage(args);
    }

    @Override
    public String pressCustomerService(String[] args) {
        print("###pressCustomerService");

        super.pressCustomerService(args);
        Utils.runOnMain(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {

                // Builds the log directory path as the app's files directory plus separator plus
                // "bztxLog", and opens the question page with it. This needs a prior login.
                String logPath = _app.getFilesDir().getAbsolutePath() + File.separator + "bztxLog";
                alveliaSDK.startQuesPage(_app, logPath);
                return false;
            }
        });
        return "";

    }

    @Override
    public String pressSVIP(String[] args) {
        print("###pressSVIP");
        super.pressSVIP(args);

        // These parameters are set on the calling thread, before the SVIP page is posted to the
        // main thread, so the page sees the current name, level, recharge total and VIP level.
        alveliaSDK.setSingleParam("username", nick);
        alveliaSDK.setSingleParam("level", level);
        alveliaSDK.setSingleParam("charge", AllChongZhi);
        alveliaSDK.setSingleParam("vip", vipLevel);

        Utils.runOnMain(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                alveliaSDK.startSVIPPage(_app);
                return false;
            }
        });
        return "";
    }

    @Override
    public String chkServerlist(String[] args) {
        print("###chkServerlist");

        // Unlike most requests, actions 4001, 4002 and 4003 are sent straight from the calling
        // thread without posting, and each method returns "".
        CommonSdkFactory.getSdk(_app, callback)
                .doCallFunc(4001, null, null, null);
        return "";
    }

    @Override
    public String chkANTI(String[] args) {

        CommonSdkFactory.getSdk(_app, callback)
                .doCallFunc(4002, null, null, null);
        return "";
    }

    @Override
    public String showPrevent(String[] args) {

        CommonSdkFactory.getSdk(_app, callback)
                .doCallFunc(4003, null, null, null);
        return "";
    }

    /**
     * Looks up a named value from args[1]. Fewer than two args gives "", and unknown names go to
     * the base class. "comsdk_name" returns sdkUname, which login stores from the bundle key
     * "sdk_uid".
     */
    @Override
    public String getValue(String[] args) {
        String ret = "";
        if (args.length < 2) {
            return ret;
        }

        String valueName = args[1];
        if (valueName.equals("game_id")) {
            ret = CommonSDK_AppID;
        } else if (valueName.equals("uid")) {
            ret = sdkUid;
        } else if (valueName.equals("comsdk_name")) {
            ret = sdkUname;
        } else if (valueName.equals("comsdk_token")) {
            ret = sdk_token;
        } else if (valueName.equals("comsdk_time")) {
            ret = sdk_time;
        } else if (valueName.equals("comsdk_version")) {
            ret = CommonSdkFactory.getCommonSdkVersion();
        } else if (valueName.equals("sdk_id")) {
            ret = String.valueOf(getSDKId());
        } else if (valueName.equals("gcid")) {
            ret = sdk_channelId;
        } else if (valueName.equals("sh_ver")) {
            ret = getVersionName();
        } else if (valueName.equals("ky_id")) {
            ret = String.valueOf(getFenreliaId());
        } else if (valueName.equals("ky_code")) {
            ret = getImei();
        } else if (valueName.equals("commonGameID")) {
            ret = commonGameID;
        } else if (valueName.equals("plat_user_name")) {
            ret = plat_user_name;
        } else {
            ret = super.getValue(args);
        }
        return ret;
    }

    @Override
    public String getPlatformList(String[] args) {
        // Every sharing method passes args to JGShare and returns "", so any result reaches the
        // game through JGShare, not through the return value.
        JGShare.getPlatformList(args);
        return "";
    }

    @Override
    public String isClientValid(String[] args) {
        JGShare.isClientValid(args);
        return "";
    }

    @Override
    public String share(String[] args) {
        JGShare.share(args);
        return "";
    }

    @Override
    public String isSupportAuthorize(String[] args) {
        JGShare.isSupportAuthorize(args);
        return "";
    }

    @Override
    public String authorize(String[] args) {
        JGShare.authorize(args);
        return "";
    }

    @Override
    public String isAuthorize(String[] args) {
        JGShare.isAuthorize(args);
        return "";
    }

    @Override
    public String removeAuthorize(String[] args) {
        JGShare.removeAuthorize(args);
        return "";
    }

    @Override
    public String getUserInfo(String[] args) {
        JGShare.getUserInfo(args);
        return "";
    }
}
