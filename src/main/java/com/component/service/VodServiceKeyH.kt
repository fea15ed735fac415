package com.component.service

/** TheRouter key of the VOD component factory; it declares no members. */
interface VodServiceKeyH

typealias VodComponentProvider = VodServiceKeyH
