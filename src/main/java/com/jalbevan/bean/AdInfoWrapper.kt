package com.jalbevan.bean

/** An advert with the local file its video was cached to. */
class AdInfoWrapper(var adInfo: AdInfo?, var cachePath: String?)
