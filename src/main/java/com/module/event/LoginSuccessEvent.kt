/*
 * Carries the userId and userSn strings together as one payload.
 */
package com.module.event

class LoginSuccessEvent(var userId: String, var userSn: String)
