package com.module.event

class AccountLogoutEvent
