package com.rentarex.data

typealias AuthDataHolder = com.rentarex.auth.AuthSession
