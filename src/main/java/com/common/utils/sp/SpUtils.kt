package com.common.utils.sp

import com.common.utils.cache.CacheUtils

typealias SpUtils = CacheUtils
