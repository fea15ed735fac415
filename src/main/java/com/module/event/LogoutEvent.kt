package com.module.event

class LogoutEvent
