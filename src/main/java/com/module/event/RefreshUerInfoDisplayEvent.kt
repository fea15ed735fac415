/*
 * Holds one flag, userIdentityChanged, which is false unless set otherwise.
 */
package com.module.event

class RefreshUerInfoDisplayEvent(var userIdentityChanged: Boolean = false)
