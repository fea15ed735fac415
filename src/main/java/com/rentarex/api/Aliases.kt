package com.rentarex.api

/** The DCS client's interface. */
typealias DcsApi = DcsAddrAuthApi

/** The feedback client's interface. */
typealias ReportApi = UserFeedbackApi
