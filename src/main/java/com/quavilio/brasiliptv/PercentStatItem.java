package com.quavilio.brasiliptv;

import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.text.TextUtils;

import com.app.channel.reader.ChannelReader;
import com.common.utils.config.Component;
import com.norvanex.report.AnalyticsTracker;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The brasiliptv flavour's product adapter: its identity and the features it turns on. A TV
 * client with account login (id, e-mail, phone), purchase, downloads, child lock, matches and PIP;
 * the device serial is the built-in one, else the backup serial.
 */
public final class PercentStatItem implements Component {

    private static final String APP_ID = "brasiliptv";
    private static final String PRODUCT_NAME = "BrasilIPTV";

    /** The channel mark read from the package; read once, dropped by reset(). */
    private String channel;

    // ======== identity ========

    /** DeviceSerial: the built-in serial, else the backup serial when it is empty. */
    @Override
    public int getMode() {
        return 3;
    }

    /** An installed app (not a firmware one): thumbnails do not depend on the device serial. */
    @Override
    public int getAppType() {
        return 2;
    }

    @Override
    public String getAppId() {
        return APP_ID;
    }

    @Override
    public String getProductKey() {
        return APP_ID;
    }

    @Override
    public String productCode() {
        return getProductKey();
    }

    @Override
    public String getProductName() {
        return PRODUCT_NAME;
    }

    /** The folder the upgrade APK is saved under; the upgrade dialog uses the product name. */
    @Override
    public String apkFileName() {
        return getProductName();
    }

    @Override
    public String getRegion() {
        return "BR";
    }

    /** The customer service answers by app id. */
    @Override
    public String getStoreId(Context context) {
        return getAppId(context);
    }

    /** The channel mark of the package, "default" without one (as pre-install auth reads it). */
    @Override
    public synchronized String getChannel(Context context) {
        if (channel == null && context != null) {
            String read = ChannelReader.getChannel(context);
            channel = TextUtils.isEmpty(read) ? "default" : read;
        }
        return channel == null ? "default" : channel;
    }

    @Override
    public synchronized void reset() {
        channel = null;
    }

    /** The product's settings as feedback reports carry them. */
    @Override
    public String dumpConfig() {
        return "product=" + PRODUCT_NAME + ";appId=" + APP_ID + ";region=" + getRegion()
                + ";mode=" + getMode() + ";appType=" + getAppType() + ";tv=" + isTvDevice();
    }

    /** The product cipher key: 24 bytes in 48 hex digits, the cache files' DESede key. */
    @Override
    public String getCipherKey() {
        return "42b0b340f0fde735676e5d5669b8c276deac7595f0d14300";
    }

    /**
     * Passwords go to the portal as typed, inside its ciphered body: the portal compares them with
     * the account's password as it stores it.
     */
    @Override
    public String encrypt(String password) {
        return password == null ? "" : password;
    }

    /** No web site is set: callers then use the download address the update check gives. */
    @Override
    public String getOfficialWebsite() {
        return "";
    }

    @Override
    public String getDefaultDownloadUrl() {
        return "";
    }

    /** The bundled customer-service address. */
    @Override
    public String getContactInfo() {
        Context context = AnalyticsTracker.instance.getContext();
        return context == null ? "" : context.getString(R.string.setting_about_email);
    }

    @Override
    public List<String> getPriorityLanguages() {
        return Arrays.asList("pt", "por", "es", "spa", "en", "eng");
    }

    @Override
    public String defaultLanguage() {
        return "pt";
    }

    // ======== behaviour ========

    /** Without purchase the purchase prompts stay hidden ("0"); else the portal's flag holds. */
    @Override
    public String adjustShowFlag(String showFlag) {
        return isPurchaseEnabled() ? showFlag : "0";
    }

    @Override
    public String formatUserName(String userId) {
        return userId == null ? "" : userId;
    }

    /** 1 the right logout button, 2 the left one, 3 the left one in backup-serial mode. */
    @Override
    public int getLogoutMode() {
        return 3;
    }

    /** Higher quality first: the first source after sorting is played. */
    @Override
    public int compareQualityLevels(int level1, int level2) {
        return Integer.compare(level2, level1);
    }

    /** Local port of the kcptun client: one process for live, one for the other play types. */
    @Override
    public int getPort(String playType) {
        return "live".equals(playType) ? 8008 : 8018;
    }

    @Override
    public boolean isUhdChannel(String channelName) {
        if (channelName == null) return false;
        String name = channelName.toUpperCase(Locale.ROOT);
        return name.contains("4K") || name.contains("UHD");
    }

    /** Any device with a serial may use the portal. */
    @Override
    public boolean isPortalSupported(String serial) {
        return !TextUtils.isEmpty(serial);
    }

    /** Whether the device has an AV1 video decoder. */
    @Override
    public boolean supportsAv1() {
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            if (info.isEncoder()) continue;
            for (String type : info.getSupportedTypes()) {
                if (MediaFormat.MIMETYPE_VIDEO_AV1.equalsIgnoreCase(type)) return true;
            }
        }
        return false;
    }

    // ======== start and portal ========

    /** Entering home waits while the reverse-tool dialog shows (its closing enters home). */
    @Override
    public boolean isPortalLoggedIn() {
        return true;
    }

    /** The column requests' flag; the same flag goes out as columnFlag, modeFlag and sceneFlag. */
    @Override
    public boolean isDealerModeEnabled() {
        return false;
    }

    @Override
    public boolean columnFlagEnabled() {
        return isDealerModeEnabled();
    }

    @Override
    public boolean isModeEnabled() {
        return isDealerModeEnabled();
    }

    @Override
    public boolean isSceneEnabled() {
        return isDealerModeEnabled();
    }

    @Override
    public boolean isLoginEnabled() {
        return true;
    }

    @Override
    public boolean isWelcomeAnimEnabled() {
        return true;
    }

    @Override
    public boolean isGuideRequired() {
        return true;
    }

    /** Device certificates and device-stored credentials belong to pre-installed models. */
    @Override
    public boolean needsSignData() {
        return false;
    }

    @Override
    public boolean needsPortalAuth() {
        return false;
    }

    @Override
    public boolean needsDevicePortalAuth() {
        return false;
    }

    @Override
    public boolean isPrimaryModel() {
        return false;
    }

    @Override
    public boolean isSecondaryModel() {
        return false;
    }

    @Override
    public boolean isPasswordStored() {
        return false;
    }

    @Override
    public boolean isSecureStorageEnabled() {
        return false;
    }

    @Override
    public boolean needsSnToken() {
        return true;
    }

    /** Hands the portal address to the voice assistant when it is installed. */
    @Override
    public boolean needsAddrInsert() {
        return true;
    }

    @Override
    public boolean supportsRestrict() {
        return true;
    }

    @Override
    public boolean isPeriodicEnabled() {
        return true;
    }

    /** Subscriptions (slb needSubscribe). */
    @Override
    public boolean isEnabled() {
        return true;
    }

    // ======== accounts ========

    /** Names that are neither ids (digits) nor e-mails are phone accounts. */
    @Override
    public boolean isNumericEnabled() {
        return true;
    }

    @Override
    public boolean isTypeTwoEnabled() {
        return true;
    }

    @Override
    public boolean isTypeThreeEnabled() {
        return true;
    }

    @Override
    public boolean isPasswordTipEnabled() {
        return true;
    }

    @Override
    public boolean isPhoneLoginEnabled() {
        return true;
    }

    @Override
    public boolean supportsPhoneRetrieve() {
        return true;
    }

    @Override
    public boolean isPhoneBindEnabled() {
        return true;
    }

    @Override
    public boolean isForgetPasswordSupported() {
        return true;
    }

    @Override
    public boolean hasLoginFeature() {
        return true;
    }

    @Override
    public boolean hasActiveTimeFeature() {
        return true;
    }

    @Override
    public boolean isAccountTypeSupported() {
        return true;
    }

    @Override
    public boolean isShowNickName() {
        return true;
    }

    @Override
    public boolean isPersonalMode() {
        return true;
    }

    @Override
    public boolean isEnterpriseMode() {
        return false;
    }

    // ======== membership and purchase ========

    @Override
    public boolean isPurchaseEnabled() {
        return true;
    }

    @Override
    public boolean isShowRangeDes() {
        return true;
    }

    @Override
    public boolean isMembershipEntryEnabled() {
        return true;
    }

    @Override
    public boolean isQRCodeEnabled() {
        return true;
    }

    @Override
    public boolean isExpiryDisplayed() {
        return true;
    }

    @Override
    public boolean isTrialSupported() {
        return true;
    }

    @Override
    public boolean isAuthCheckEnabled() {
        return true;
    }

    @Override
    public boolean isNewUserDialogEnabled() {
        return true;
    }

    @Override
    public boolean isExpiredTipEnabled() {
        return true;
    }

    /** The portal's paid flag tells a paid user; this product adds no expiry of its own. */
    @Override
    public boolean isServiceExpired() {
        return false;
    }

    @Override
    public boolean isVisitorPlayAllowed() {
        return true;
    }

    // ======== features ========

    @Override
    public boolean isDownloadEnabled() {
        return true;
    }

    @Override
    public boolean isParentLockSupported() {
        return true;
    }

    @Override
    public boolean isPinSupported() {
        return true;
    }

    @Override
    public boolean isSubscribeEnabled() {
        return true;
    }

    @Override
    public boolean isMatchScheduleHintEnabled() {
        return true;
    }

    @Override
    public boolean supportsVoiceAssist() {
        return true;
    }

    @Override
    public boolean supportsUsbMonitor() {
        return true;
    }

    @Override
    public boolean showsAreaFlag() {
        return true;
    }

    @Override
    public boolean shouldShowPressMenu() {
        return true;
    }

    @Override
    public boolean isCustomerEmailEnabled() {
        return true;
    }

    @Override
    public boolean isContactEnabled() {
        return true;
    }

    @Override
    public boolean isServiceLayoutEnabled() {
        return true;
    }

    @Override
    public boolean hasServiceEmail() {
        return true;
    }

    @Override
    public boolean isFeedbackContactAutoLoad() {
        return true;
    }

    /** Favourites are the portal's; local records are not pushed to it. */
    @Override
    public boolean isLocalFavoriteSyncEnabled() {
        return false;
    }

    @Override
    public boolean isBackgroundServiceEnabled() {
        return true;
    }

    // ======== device and player ========

    @Override
    public boolean isTvDevice() {
        return true;
    }

    /** On Fire TV, screens opened with "no user action" and leaving the app ends it. */
    @Override
    public boolean isNoUserActionEnabled() {
        return true;
    }

    @Override
    public boolean shouldExitOnLeave() {
        return true;
    }

    @Override
    public boolean isSupport4K() {
        return true;
    }

    @Override
    public boolean isUhdEnabled() {
        return true;
    }

    @Override
    public boolean isUhdAfterFeatured() {
        return true;
    }

    @Override
    public boolean isShowHdButton() {
        return true;
    }

    @Override
    public boolean isSupportPip() {
        return true;
    }

    /** No picture-in-picture for AV1 content. */
    @Override
    public boolean isAv1Restricted() {
        return true;
    }

    @Override
    public boolean isShowQualityText() {
        return true;
    }

    /** No copy of the user database on shared storage (that is for other products' devices). */
    @Override
    public boolean isLegacyDevice() {
        return false;
    }

    @Override
    public boolean isUnitv() {
        return false;
    }
}
