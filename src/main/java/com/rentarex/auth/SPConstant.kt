package com.rentarex.auth

typealias SPConstant = AuthSession
