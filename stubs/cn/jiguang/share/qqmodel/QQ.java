/** Stand-in for the JiGuang JShare SDK (not served by any registry): the mobile QQ platform. */
package cn.jiguang.share.qqmodel;

import cn.jiguang.share.android.api.Platform;

public class QQ extends Platform {

    public static final String Name = "QQ";

    public QQ() {
        super(Name, "com.tencent.mobileqq", true);
    }
}
