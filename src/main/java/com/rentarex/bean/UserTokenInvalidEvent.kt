package com.rentarex.bean

/** Posted once the session has passed its expiry (availableTime); every request is then stopped. */
class UserTokenInvalidEvent
