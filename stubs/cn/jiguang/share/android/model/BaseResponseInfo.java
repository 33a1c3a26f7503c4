/** Stand-in for the JiGuang JShare SDK (not served by any registry): a platform's answer, with its raw data. */
package cn.jiguang.share.android.model;

public class BaseResponseInfo {

    private final String originData;

    protected BaseResponseInfo(String originData) {
        this.originData = originData;
    }

    /** The answer as the platform sent it (JSON). */
    public String getOriginData() {
        return originData;
    }

    @Override
    public String toString() {
        return originData;
    }
}
