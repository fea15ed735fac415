/*
 * Maps between the API's integer quality codes, display labels and player QualityLevel values. The
 * mappings do not round-trip: fromQualityLabel yields 4 for "4K" and 10 for "av1", yet
 * toPlayerQuality sends 4, 10, 0 and any unknown code to UHD. getQualityLabel returns "" for 0 and
 * 10.
 */
package com.module.util;

import com.common.utils.config.ProductRegistry;
import com.player.model.QualityLevel;

import kotlin.text.StringsKt;

/**
 * 视频分辨率映射器
 */
public final class VideoQualityMapper {

    public static final VideoQualityMapper INSTANCE = new VideoQualityMapper();

    private VideoQualityMapper() {
    }

    /**
     * 数字转 QualityLevel
     */
    public final QualityLevel toPlayerQuality(int apiQuality) {
        switch (apiQuality) {
            case 3:
                return QualityLevel.FHD;
            case 2:
                return QualityLevel.HD;
            case 1:
                return QualityLevel.SD;
            case 0:
            default:
                return QualityLevel.UHD;
        }
    }

    /**
     * 分辨率标签转 API 数字
     */
    public final int fromQualityLabel(String label) {
        // Matching ignores case, so "1080p" and "1080P" both give 3.
        if (StringsKt.equals("4K", label, true)) return 4;
        if (StringsKt.equals("1080P", label, true)) return 3;
        if (StringsKt.equals("720P", label, true)) return 2;
        if (StringsKt.equals("480P", label, true)) return 1;
        // "av1" gives 10 only when the product adapter reports AV1 support. Otherwise it falls
        // through to 0, as any unknown or null label does.
        if (StringsKt.equals("av1", label, true) && ProductRegistry.Companion.getProductAdapter().supportsAv1()) return 10;
        return 0;
    }

    /**
     * API 数字转显示标签
     */
    public final String getQualityLabel(int apiQuality) {
        switch (apiQuality) {
            case 4: return "4K";
            case 3: return "1080p";
            case 2: return "720p";
            case 1: return "480p";
            default: return "";
        }
    }
}
