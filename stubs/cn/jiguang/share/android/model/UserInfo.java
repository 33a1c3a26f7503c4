/** Stand-in for the JiGuang JShare SDK (not served by any registry): the authorised user's profile. */
package cn.jiguang.share.android.model;

public class UserInfo extends BaseResponseInfo {

    private final String openid;
    private final String name;
    private final String imageUrl;
    private final int gender;

    public UserInfo(String openid, String name, String imageUrl, int gender) {
        super(String.format("{\"openid\":\"%s\",\"nickname\":\"%s\",\"headimgurl\":\"%s\",\"sex\":%d}",
                openid, name, imageUrl, gender));
        this.openid = openid;
        this.name = name;
        this.imageUrl = imageUrl;
        this.gender = gender;
    }

    public String getOpenid() {
        return openid;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /** 0 unknown, 1 male, 2 female. */
    public int getGender() {
        return gender;
    }
}
