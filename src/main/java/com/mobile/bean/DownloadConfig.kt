package com.mobile.bean

/** The upgrade download settings under the name the home presenter uses. */
typealias DownloadConfig = UpgradeConfig
