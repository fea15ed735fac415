package com.common.utils.config;

import android.content.Context;

import java.util.List;

/**
 * The product adapter: what a product flavour decides (identity, keys, features). The flavour's
 * ConfigProvider hands one to ProductRegistry. Where callers use several names for one setting,
 * the extra names are default methods that lead to the one the flavour implements.
 */
public interface Component {

    /** Serial mode for DeviceSerial: 1 the built-in serial, 2 the backup serial, else either. */
    int getMode();

    int getAppType();

    String getAppId();

    default String getAppId(Context context) {
        return getAppId();
    }

    String getProductKey();

    default String getProductKey(Context context) {
        return getProductKey();
    }

    String getChannel(Context context);

    String getCipherKey();

    String encrypt(String password);

    String productCode();

    String getProductName();

    String apkFileName();

    String getOfficialWebsite();

    String getContactInfo();

    String getStoreId(Context context);

    String getRegion();

    String dumpConfig();

    void reset();

    String adjustShowFlag(String showFlag);

    String formatUserName(String userId);

    int getLogoutMode();

    int compareQualityLevels(int level1, int level2);

    List<String> getPriorityLanguages();

    String defaultLanguage();

    int getPort(String playType);

    boolean isUhdChannel(String channelName);

    boolean isPortalSupported(String serial);

    boolean isPortalLoggedIn();

    boolean isDealerModeEnabled();

    boolean isLoginEnabled();

    boolean isWelcomeAnimEnabled();

    boolean isGuideRequired();

    boolean shouldShowPressMenu();

    boolean isNoUserActionEnabled();

    boolean isCustomerEmailEnabled();

    boolean isPrimaryModel();

    boolean isSecondaryModel();

    boolean needsSignData();

    boolean needsAddrInsert();

    boolean needsPortalAuth();

    boolean needsDevicePortalAuth();

    boolean needsSnToken();

    boolean supportsRestrict();

    boolean isNumericEnabled();

    boolean isTypeTwoEnabled();

    boolean isTypeThreeEnabled();

    boolean isPasswordTipEnabled();

    boolean isPhoneLoginEnabled();

    boolean supportsPhoneRetrieve();

    boolean isForgetPasswordSupported();

    boolean isPasswordStored();

    boolean isSecureStorageEnabled();

    boolean isUhdEnabled();

    boolean isUhdAfterFeatured();

    boolean isAuthCheckEnabled();

    boolean isNewUserDialogEnabled();

    boolean isVisitorPlayAllowed();

    boolean isExpiredTipEnabled();

    boolean isServiceExpired();

    boolean isSupport4K();

    boolean supportsAv1();

    boolean isModeEnabled();

    boolean columnFlagEnabled();

    boolean isEnabled();

    boolean supportsVoiceAssist();

    boolean supportsUsbMonitor();

    boolean showsAreaFlag();

    boolean isParentLockSupported();

    boolean isPinSupported();

    boolean isSubscribeEnabled();

    boolean isMatchScheduleHintEnabled();

    boolean isPurchaseEnabled();

    boolean isShowRangeDes();

    boolean hasLoginFeature();

    boolean isDownloadEnabled();

    boolean hasActiveTimeFeature();

    boolean isAccountTypeSupported();

    boolean isExpiryDisplayed();

    boolean isTrialSupported();

    boolean isMembershipEntryEnabled();

    boolean isQRCodeEnabled();

    boolean isPhoneBindEnabled();

    boolean isContactEnabled();

    boolean isServiceLayoutEnabled();

    boolean hasServiceEmail();

    boolean isFeedbackContactAutoLoad();

    boolean shouldExitOnLeave();

    boolean isPeriodicEnabled();

    boolean isPersonalMode();

    boolean isEnterpriseMode();

    boolean isLocalFavoriteSyncEnabled();

    boolean isTvDevice();

    boolean isShowHdButton();

    boolean isSupportPip();

    boolean isShowQualityText();

    boolean isAv1Restricted();

    boolean isBackgroundServiceEnabled();

    String getDefaultDownloadUrl();

    boolean isShowNickName();

    boolean isSceneEnabled();

    /** Keeps the user database copied to external storage. */
    boolean isLegacyDevice();

    /** Names that external copy with the "_Unitv" suffix. */
    boolean isUnitv();

    default boolean isGuestPlayAllowed() {
        return isVisitorPlayAllowed();
    }

    default boolean is4kSupported() {
        return isSupport4K();
    }

    default boolean supports4k() {
        return isSupport4K();
    }

    default boolean is4kEnabled() {
        return isSupport4K();
    }

    default boolean isAv1Supported() {
        return supportsAv1();
    }

    default boolean isSubscriptionEnabled() {
        return isSubscribeEnabled();
    }

    default String resolveShowFlag(String showFlag) {
        return adjustShowFlag(showFlag);
    }

    default String getDeviceId() {
        return productCode();
    }

    default boolean isDbExportEnabled() {
        return isLegacyDevice();
    }

    default boolean isDbImportEnabled() {
        return isLegacyDevice();
    }

    default boolean isSharedDbExport() {
        return isUnitv();
    }

    default boolean isSharedDbImport() {
        return isUnitv();
    }
}
