/** Stand-in for the JiGuang JShare SDK (not served by any registry): the token of an authorisation. */
package cn.jiguang.share.android.model;

public class AccessTokenInfo extends BaseResponseInfo {

    private final long expiresIn;
    private final String openid;

    public AccessTokenInfo(String token, long expiresIn, String openid) {
        super(String.format("{\"access_token\":\"%s\",\"expires_in\":%d,\"openid\":\"%s\"}", token, expiresIn, openid));
        this.expiresIn = expiresIn;
        this.openid = openid;
    }

    /** Seconds the token stays valid. */
    public long getExpiresIn() {
        return expiresIn;
    }

    public String getOpenid() {
        return openid;
    }
}
