package com.module.util

typealias UmengEvents = EventTracker
