package com.mobile.autoupdate

/** The update checker under the name the home presenter uses (checkApkUpdate, checkPatchUpdate). */
typealias AutoUpdater = AutoUpdateChecker
