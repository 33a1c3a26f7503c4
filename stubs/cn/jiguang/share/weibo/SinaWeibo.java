/** Stand-in for the JiGuang JShare SDK (not served by any registry): the Sina Weibo platform. */
package cn.jiguang.share.weibo;

import cn.jiguang.share.android.api.Platform;

public class SinaWeibo extends Platform {

    public static final String Name = "SinaWeibo";

    public SinaWeibo() {
        super(Name, "com.sina.weibo", true);
    }
}
