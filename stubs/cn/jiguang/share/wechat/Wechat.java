/** Stand-in for the JiGuang JShare SDK (not served by any registry): the WeChat friend session platform. */
package cn.jiguang.share.wechat;

import cn.jiguang.share.android.api.Platform;

public class Wechat extends Platform {

    public static final String Name = "Wechat";

    public Wechat() {
        super(Name, "com.tencent.mm", true);
    }
}
