/** Stand-in for the JiGuang JShare SDK (not served by any registry): the WeChat favourites platform. */
package cn.jiguang.share.wechat;

import cn.jiguang.share.android.api.Platform;

public class WechatFavorite extends Platform {

    public static final String Name = "WechatFavorite";

    public WechatFavorite() {
        super(Name, "com.tencent.mm", false);
    }
}
