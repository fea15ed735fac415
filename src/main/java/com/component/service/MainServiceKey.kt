package com.component.service

/** TheRouter key of the main part's service; it declares no members. */
interface MainServiceKey
