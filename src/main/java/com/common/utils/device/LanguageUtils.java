/*
 * Reads the default locale's language code on every call and answers language questions from it,
 * ignoring case. pickLocalized and its alias getTitleByLang choose between a localized string and
 * a default one, and getLanguageType maps the language onto the LanguageType enum.
 */
package com.common.utils.device;

import android.text.TextUtils;

import java.util.Locale;

public class LanguageUtils {

    /**
     * 当前语言环境是否是中文
     */
    public static boolean isChinese() {
        return Locale.getDefault().getLanguage().equalsIgnoreCase("zh");
    }

    public static boolean isPortuguese() {
        return Locale.getDefault().getLanguage().equalsIgnoreCase("pt");
    }

    public static boolean isSpanish() {
        return Locale.getDefault().getLanguage().equalsIgnoreCase("es");
    }

    public static boolean isPortugueseOrSpanish() {
        String s = Locale.getDefault().getLanguage();
        return s.equalsIgnoreCase("pt")
                || s.equalsIgnoreCase("es");
    }

    /**
     * Returns cnString when the language is pt or es and cnString is non-empty. Otherwise it
     * returns defaultString, unless that is empty, in which case it returns cnString or "".
     * Example: with en, ("Olá", "Hello") gives "Hello"; with pt it gives "Olá"; with en, ("Olá",
     * "") gives "Olá".
     */
    public static String pickLocalized(String cnString, String defaultString) {
        if (isPortugueseOrSpanish() && !TextUtils.isEmpty(cnString)) {
            return cnString;
        }
        if (TextUtils.isEmpty(defaultString)) {
            return !TextUtils.isEmpty(cnString) ? cnString : "";
        } else {
            return defaultString;
        }
    }

    public static String getLanguage2() {
        return Locale.getDefault().getLanguage();
    }

    public static String getLanguage() {
        return getLanguage2();
    }

    public static String getTitleByLang(String cnString, String defaultString) {
        return pickLocalized(cnString, defaultString);
    }

    /**
     * 语言类型
     */
    public enum LanguageType {
        CHINESE("zh"),
        ENGLISH("en"),
        PORTUGUESE("pt");

        LanguageType(String code) {
            this.languageCode = code;
        }

        public String languageCode;
    }

    /**
     * 获取当前语言枚举
     */
    public static LanguageType getLanguageType() {
        // Only "zh" maps to CHINESE; every other language, Portuguese included, maps to ENGLISH.
        if (Locale.getDefault().getLanguage().equalsIgnoreCase("zh")) {
            return LanguageType.CHINESE;
        }
        return LanguageType.ENGLISH;
    }
}
