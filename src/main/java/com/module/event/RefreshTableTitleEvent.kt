package com.module.event

class RefreshTableTitleEvent
