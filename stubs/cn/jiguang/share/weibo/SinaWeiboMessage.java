/** Stand-in for the JiGuang JShare SDK (not served by any registry): the Sina Weibo private message platform. */
package cn.jiguang.share.weibo;

import cn.jiguang.share.android.api.Platform;

public class SinaWeiboMessage extends Platform {

    public static final String Name = "SinaWeiboMessage";

    public SinaWeiboMessage() {
        super(Name, "com.sina.weibo", false);
    }
}
