package com.obdefen.cskc.bean;

/**
 * A drawer menu item: its text and the screen it opens.
 */
public class OtherViewItemBean {
    private String content;
    private Class<?> activityClass;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Class<?> getActivityClass() {
        return activityClass;
    }

    public void setActivityClass(Class<?> activityClass) {
        this.activityClass = activityClass;
    }
}
