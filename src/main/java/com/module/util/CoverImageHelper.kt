package com.module.util

typealias CoverImageHelper = TabIconCache
