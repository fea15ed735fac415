package com.pribera.util

typealias EnvironmentUtils = com.pribera.utils.EnvironmentUtils
