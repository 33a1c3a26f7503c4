/** Stand-in for the Tencent XG push SDK (not served by any registry): a local notification to show at a set time. */
package com.tencent.android.tpush;

public class XGLocalMessage {

    private int type;
    private String title;
    private String content;
    private String date;
    private String hour;
    private String min;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /** Day to show it, yyyyMMdd. */
    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public String getMin() {
        return min;
    }

    public void setMin(String min) {
        this.min = min;
    }
}
