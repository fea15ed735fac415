package com.module.config.codeprop

typealias AppConfig = com.module.codeprop.AppConfig
