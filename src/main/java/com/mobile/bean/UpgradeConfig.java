/*
 * Holds the settings an upgrade run reads: the official download page, service email, package URL,
 * expected MD5, save path, force flag and channel. Every string field starts as an empty string
 * rather than null, so reading one before its setter runs yields "". A second group of setters
 * writes the same fields under other names. Channel has a setter but no getter, so it can be read
 * back only through toString.
 */
package com.mobile.bean;

public class UpgradeConfig {
    //官网下载地址
    private String officialUpgradeWebsite = "";
    //服务邮箱
    private String serviceEmail = "";
    //升级地址
    private String upgradeUrl = "";
    //升级包MD5
    private String upgradeApkMd5 = "";
    //升级包保存地址
    private String savePath = "";
    //是否强制升级
    private boolean forceUpgrade = false;
    //渠道
    private String channel = "";

    public String getOfficialUpgradeWebsite() {
        return officialUpgradeWebsite;
    }

    public void setOfficialUpgradeWebsite(String officialUpgradeWebsite) {
        this.officialUpgradeWebsite = officialUpgradeWebsite;
    }

    public String getServiceEmail() {
        return serviceEmail;
    }

    public void setServiceEmail(String serviceEmail) {
        this.serviceEmail = serviceEmail;
    }

    public String getUpgradeUrl() {
        return upgradeUrl;
    }

    public void setUpgradeUrl(String upgradeUrl) {
        this.upgradeUrl = upgradeUrl;
    }

    public String getUpgradeApkMd5() {
        return upgradeApkMd5;
    }

    public void setUpgradeApkMd5(String upgradeApkMd5) {
        this.upgradeApkMd5 = upgradeApkMd5;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public void setForceUpgrade(boolean forceUpgrade) {
        this.forceUpgrade = forceUpgrade;
    }

    /**
     * The boolean getter keeps the get prefix instead of is, so callers must use getForceUpgrade.
     */
    public boolean getForceUpgrade() {
        return forceUpgrade;
    }

    // The names the home presenter gives the same settings (as DownloadConfig).
    public void setDefaultUrl(String defaultUrl) {
        // The official website set here is the page the upgrade dialog shows as a link and opens
        // on click; leaving it empty makes the dialog show the app store hint instead.
        setOfficialUpgradeWebsite(defaultUrl);
    }

    public void setUrl(String url) {
        setUpgradeUrl(url);
    }

    public void setMd5(String md5) {
        setUpgradeApkMd5(md5);
    }

    public void setForce(boolean force) {
        setForceUpgrade(force);
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    @Override
    public String toString() {
        // Lists all seven fields, including channel, which has no getter.
        return "UpgradeConfig{" +
                "officialUpgradeWebsite='" + officialUpgradeWebsite + '\'' +
                ", serviceEmail='" + serviceEmail + '\'' +
                ", upgradeUrl='" + upgradeUrl + '\'' +
                ", upgradeApkMd5='" + upgradeApkMd5 + '\'' +
                ", savePath='" + savePath + '\'' +
                ", forceUpgrade=" + forceUpgrade +
                ", channel='" + channel + '\'' +
                '}';
    }
}
