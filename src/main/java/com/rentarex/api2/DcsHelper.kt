package com.rentarex.api2

typealias DcsHelper = DcsAuthService
