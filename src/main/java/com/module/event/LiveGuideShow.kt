package com.module.event

class LiveGuideShow(var show: Boolean)
