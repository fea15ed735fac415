package com.mobile.bean;

/**
 * An update the upgrade server offers: its version, release note (items separated by ';'), the APK
 * address with its MD5, whether it is forced (forceUpdate 1) and a page to download it by hand.
 */
public class UpdateBean {
    private String versionName;
    private int versionCode;
    private String note;
    private String url;
    private String md5;
    private int forceUpdate;
    private String defaultDownloadUrl;

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public int getForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(int forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public String getDefaultDownloadUrl() {
        return defaultDownloadUrl;
    }

    public void setDefaultDownloadUrl(String defaultDownloadUrl) {
        this.defaultDownloadUrl = defaultDownloadUrl;
    }
}
