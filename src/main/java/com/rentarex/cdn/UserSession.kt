package com.rentarex.cdn

typealias UserSession = UserSessionManager
