package com.rentarex.utils

import com.rentarex.rx.isStringNotEmpty

/** Non-null and non-empty. */
fun hasText(s: String?): Boolean = s.isStringNotEmpty()
