/*
 * Carries a single mutable password string as its only payload.
 */
package com.module.event

class ForceUpdatePwdEvent(var password: String)
