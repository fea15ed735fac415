package com.component.api

/** The main part's service under the name its factory uses. */
interface MainServiceKey : com.component.service.MainServiceKey
