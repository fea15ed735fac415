package com.module.constant

typealias ColumnCodes = com.module.codeprop.AppConfig
