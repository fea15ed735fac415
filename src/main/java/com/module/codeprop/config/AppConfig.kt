package com.module.codeprop.config

typealias AppConfig = com.module.codeprop.AppConfig
