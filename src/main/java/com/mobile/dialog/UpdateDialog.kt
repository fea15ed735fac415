package com.mobile.dialog

/** The optional update dialog under the name the home presenter uses. */
typealias UpdateDialog = com.mobile.upgrade.OptionalUpdateDialog
