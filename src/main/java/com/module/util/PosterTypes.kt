package com.module.util

/** The poster file types the portal tags column posters with. */
object PosterTypes {
    enum class FileType(private val value: String) {
        TabIconType("icon"),
        BannerType("banner"),
        LogoType("logo");

        fun getValue(): String = value
    }
}
