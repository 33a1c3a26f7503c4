/** Stand-in for the JiGuang JShare SDK (not served by any registry): what to share and how. */
package cn.jiguang.share.android.api;

import android.graphics.Bitmap;

/**
 * Carries a share's type and content from the caller to the share code; each getter returns what
 * its setter stored, or null when never set.
 */
public class ShareParams {

    private int shareType;
    private String title;
    private String text;
    private String url;
    private String imagePath;
    private String imageUrl;
    private Bitmap imageData;
    private String musicUrl;
    private String videoPath;
    private String filePath;

    /** 0 while no type was set. */
    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    String getText() {
        return text;
    }

    String getUrl() {
        return url;
    }

    String getImagePath() {
        return imagePath;
    }

    String getImageUrl() {
        return imageUrl;
    }

    Bitmap getImageData() {
        return imageData;
    }

    String getMusicUrl() {
        return musicUrl;
    }

    String getVideoPath() {
        return videoPath;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImageData(Bitmap imageData) {
        this.imageData = imageData;
    }

    public void setMusicUrl(String musicUrl) {
        this.musicUrl = musicUrl;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
