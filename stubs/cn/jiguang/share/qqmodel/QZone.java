/** Stand-in for the JiGuang JShare SDK (not served by any registry): the QQ Zone platform. */
package cn.jiguang.share.qqmodel;

import cn.jiguang.share.android.api.Platform;

public class QZone extends Platform {

    public static final String Name = "QZone";

    public QZone() {
        super(Name, "com.tencent.mobileqq", false);
    }
}
