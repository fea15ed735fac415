package com.rentarex.api

/** The DCS client's interface. */
typealias DcsApi = DcsAddrAuthApi

/** The feedback client's interface. */
typealias ReportApi = UserFeedbackApi

/** The line config request under the home screen's name. */
typealias MergeRequest = com.rentarex.presenter.ConfigRequest
