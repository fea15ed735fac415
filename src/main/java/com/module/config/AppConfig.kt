package com.module.config

typealias AppConfig = com.module.codeprop.AppConfig
typealias Pref = com.module.codeprop.Pref
